package app.nordeno.android.infrastructure.admob

import android.os.RemoteException
import androidx.lifecycle.viewModelScope
import app.adapter.AppHelper
import app.nordeno.android.business.IdHelper
import app.nordeno.android.business.MutexStats
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.billing.spec.wrapper.NativeAdWrapper
import app.nordeno.billing.spec.wrapper.RewardedAdWrapper
import j.f.b.b.a.q_2
import j.f.b.b.h.a.as2
import j.f.b.b.h.a.cd
import j.f.b.b.h.a.cr2
import j.f.b.b.h.a.gg
import j.f.b.b.h.a.gs2
import j.f.b.b.h.a.i1
import j.f.b.b.h.a.j1
import j.f.b.b.h.a.jr2
import j.f.b.b.h.a.l5
import j.f.b.b.h.a.p_2
import j.f.b.b.h.a.q1
import j.f.b.b.h.a.uj
import j.f.b.b.h.a.vj
import j.f.b.b.h.a.y1
import j.f.b.b.h.a.yj
import j.f.b.b.h.a.z1
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object AdRepository {

    private var mobileAdsInitialized = false

    /**
     * This runs once, on first access to AdRepository. A failure in the configuration call is only
     * reported and does not stop the object from loading.
     */
    init {
        val t = j.f.e.d0.c.a("AdMob.init")
        MutexStats.run {
            try {
                j.d.a.a.g_2.v(q_2(-1, -1, null, ArrayList<String>()))
            } catch (t: Throwable) {
                NordeNoApplication.log(t, "AdMob.init", isFatal = false)
            }
        }
        t.stop()
    }

    private fun logAdapterStatus(repository: AdRepository) {
        val t = j.f.e.d0.c.a("commentMobileAdsInitStatus")
        try {
            q1.a().c().a().let {
                val size = it.size
                // READY and NOT_READY are counted separately from the total size.
                val ready = it.values.count { it.a() == j.f.b.b.a.x.a.a_2.READY }
                val not = it.values.count { it.a() == j.f.b.b.a.x.a.a_2.NOT_READY }
                AnalyticsLogger.Crashlytics("MobileAds init status: $size db (ready: $ready, not: $not)", false)
            }
        } catch (e: Throwable) {
            // status logging is best-effort
        }
        t.stop()
    }

    /**
     * Once initialization reports completion, the adapter status is logged.
     */
    object AdInitCallback: j.f.b.b.a.x.c {
        override fun a(status: j.f.b.b.a.x.b) {
            logAdapterStatus(AdRepository)
        }
    }

    /**
     * A null error gives a fixed text instead of the code and message.
     */
    private fun AdRepository.describeAdError(error: j.f.b.b.a.a?): String {
        return if (error != null) {
            "${error.b} (${errorCodeName(error.a)} ${error.a}) ... ${error.d?.b}"
        } else {
            "Unknown AdError."
        }
    }

    /**
     * Only codes 0, 1, 2, 3 and 8 are named. Anything else, including null, gives "UNKNOWN".
     */
    fun errorCodeName(code: Int?): String {
        return when (code) {
            0 -> "ERROR_CODE_INTERNAL_ERROR"
            1 -> "ERROR_CODE_INVALID_REQUEST"
            2 -> "ERROR_CODE_NETWORK_ERROR"
            3 -> "ERROR_CODE_NO_FILL"
            8 -> "ERROR_CODE_APP_ID_MISSING"
            else -> "UNKNOWN"
        }
    }

    fun initMobileAdsIfNeeded() {
        with(MutexStats) {
            try {
                // The flag is checked again inside the lock. That way only one caller gets past
                // it.
                if (!mobileAdsInitialized) synchronized(mobileAdsInitialized) {
                    if (!mobileAdsInitialized && AdMobConsent.shouldAskConsent()) {
                        // The flag is set before the initialization call. If that call throws, the
                        // flag stays true and later calls do not repeat it. If shouldAskConsent()
                        // is false, the flag stays false and a later call checks again.
                        mobileAdsInitialized = true
                        j.d.a.a.g_2.q(AppHelper.applicationContext(), AdInitCallback)
                    }
                }
            } catch (t: Throwable) {
                NordeNoApplication.log(t, "initMobileAdsIfNeeded", isFatal = false)
            }
        }
    }

    suspend fun getNextRewardedAd(adType: IdHelper.AdType): RewardedAdWrapper? {
        with(MutexStats) {
            try {
                AdMobConsent.showConsentFormIfNeeded(false)
                // Returns null without loading anything when shouldAskConsent() is false. The
                // consent form step always runs first.
                return if (!AdMobConsent.shouldAskConsent()) null
                else {
                    // count is the number of the current try. After the 3rd failure it becomes 4,
                    // which is over retry, so null is returned without a fourth load.
                    var count = 1
                    val retry = 3
                    var ad: RewardedAdWrapper? = loadRewardedAd(IdHelper.instance.getId(adType))
                    while (ad == null) {
                        AnalyticsLogger.Crashlytics("getNextRewardedAd nem sikerült (${count}x).", false)
                        count++
                        if (count > retry) return null
                        ad = loadRewardedAd(IdHelper.instance.getId(adType))
                    }
                    ad
                }
            } catch (t: Throwable) {
                NordeNoApplication.log(t, "AdMob.getNextRewardedAd", isFatal = false)
            }
            return null
        }
    }

    suspend fun getNextNativeAd(adType: IdHelper.AdType): NativeAdWrapper? {
        with(MutexStats) {
            return try {
                AdMobConsent.showConsentFormIfNeeded(false)
                if (!AdMobConsent.shouldAskConsent()) null
                else {
                    // Same limit as the rewarded path: at most three loads. The log line shows how
                    // many tries have failed so far, for example 1x, 2x, 3x.
                    var count = 1
                    val retry = 3
                    var ad: NativeAdWrapper? = loadNativeAd(IdHelper.instance.getId(adType))
                    while (ad == null) {
                        AnalyticsLogger.Crashlytics("getNextNativeAd nem sikerült (${count}x).", false)
                        count++
                        if (count > retry) return null
                        ad = loadNativeAd(IdHelper.instance.getId(adType))
                    }
                    ad
                }
            } catch (t: Throwable) {
                NordeNoApplication.log(t, "AdMob.getNextNativeAd", isFatal = false)
                null
            }
        }
    }

    private suspend fun loadNativeAd(adUnitID: String): NativeAdWrapper? {
        val trace = j.f.e.d0.c.a("loadNativeAd")
        return suspendCoroutine { continuation ->
            val onNativeAdLoaded: (j.f.b.b.a.b0.b) -> Unit = {
                AnalyticsLogger.logAdEvent("fd_ad_unifiedadloaded")
                continuation.resume(NativeAdWrapper(it))
            }
            val adListener = object: j.f.b.b.a.c() {
                override fun c(error: j.f.b.b.a.m_2) {
                    MutexStats.run {
                        try {
                            AdRepository.logAdapterStatus(this@AdRepository)
                            val message = describeAdError(error)
                            "${error.b} (${error.a}) $message".also {
                                AnalyticsLogger.logAdEvent(
                                    "fd_ad_unifiedadloaded",
                                    it
                                )
                                // Codes 8 and 1 are recorded as exceptions, together with the ad
                                // unit id and consent state. Other codes are logged only as ad
                                // events.
                                when (error.a) {
                                    8,
                                    1 -> {
                                        AnalyticsLogger.logException(
                                            Exception("$it | adUnitID: $adUnitID ${AdMobConsent.toDebugString()}"),
                                            recordException = true
                                        )
                                    }
                                    else -> Unit
                                }
                            }
                        } catch (t: Throwable) {
                            NordeNoApplication.log(
                                t,
                                "loadNativeAd.onAdFailedToLoad",
                                isFatal = false
                            )
                        }
                    }
                    // This is outside the try, so a failed load always resumes with null, even if
                    // logging throws.
                    continuation.resume(null)
                }
            }
            val context = AppHelper.applicationContext()
            j.f.b.b.c.a.i(context, "context cannot be null")
            val loaderBuilder = as2(gs2.j.b, context, adUnitID, cd()).d(context, false) as p_2
            // Each builder step is wrapped on its own. A RemoteException in one step is logged and
            // the remaining steps still run.
            try {
                loaderBuilder.l5(l5(4, false, -1, false, 1, null, false, 0))
            } catch (e: RemoteException) {
                j.f.b.b.c.a.K3("Failed to specify native ad options", e)
            }
            try {
                loaderBuilder.y2(cr2(adListener))
            } catch (e: RemoteException) {
                j.f.b.b.c.a.K3("Failed to set AdListener.", e)
            }
            try {
                loaderBuilder.o4(gg(onNativeAdLoaded))
            } catch (e: RemoteException) {
                j.f.b.b.c.a.K3("Failed to add google native ad listener", e)
            }
            // If building fails, a loader is made from y1(z1()). That way adLoader is never null
            // when the load is issued below.
            val adLoader = try {
                j.f.b.b.a.e(context, loaderBuilder.c(), jr2.a)
            } catch (e: RemoteException) {
                j.f.b.b.c.a.A3("Failed to build AdLoader.", e)
                j.f.b.b.a.e(context, y1(z1()), jr2.a)
            }
            // The same test device id is added to both the native and the rewarded requests.
            val request = j1(i1().apply {
                d.add("TEST_DEVICE_ID_PLACEHOLDER")
            })
            try {
                adLoader.c.Y(adLoader.a_4.a(adLoader.b, request))
            } catch (e: RemoteException) {
                j.f.b.b.c.a.A3("Failed to load ad.", e)
            }
        }.also { trace.stop() }
    }

    private suspend fun loadRewardedAd(adUnitID: String): RewardedAdWrapper? {
        val trace = j.f.e.d0.c.a("loadRewardedAd")
        var loadAttempts = 0
        val loadTry = 5
        var ad: RewardedAdWrapper? = null
        // loadAttempts is incremented before the comparison, so passes are numbered 1 to 5 and
        // loadAttempts equals loadTry only on the last one.
        while (ad == null && ++loadAttempts <= loadTry) {
            // Each pass waits for one load callback. A null result starts another pass, up to
            // loadTry passes. Together with the three tries in getNextRewardedAd, this allows up
            // to 15 load requests.
            ad = suspendCoroutine {
                val loadCallback = object : j.f.b.b.a.e0.c() {
                    override fun a(error: j.f.b.b.a.m_2) {
                        MutexStats.run {
                            try {
                                logAdapterStatus(this@AdRepository)
                                val message = "${error.b} (${errorCodeName(error.a)} ${error.a}) ... ${error.d?.b}"
                                AnalyticsLogger.logAdEvent("fd_ad_rewardedadloaded", message)
                                // Codes 2 and 3 (network error, no fill in errorCodeName) are
                                // logged only as ad events. Any other code is also reported as an
                                // exception, but only on the final attempt.
                                when (error.a) {
                                    2,
                                    3 -> {}
                                    else -> {
                                        if (loadAttempts == loadTry) {
                                            val exception = Exception("[${loadAttempts}x] $message adUnitID: $adUnitID ${AdMobConsent.toDebugString()}")
                                            val logNotFinalTry = { if (loadAttempts == loadTry) AnalyticsLogger.logException(
                                                exception,
                                                recordException = true
                                            ) else AnalyticsLogger.Crashlytics(exception) }
                                            when (error.a) {
                                                1 -> {
                                                    logNotFinalTry()
                                                }
                                                0 -> {
                                                    logNotFinalTry()
                                                }
                                                else -> logNotFinalTry()
                                            }
                                        }
                                    }
                                }
                            } catch (t: Throwable) {
                                NordeNoApplication.log(t, "loadRewardedAd.onAdFailedToLoad", isFatal = false)
                            }
                        }
                        // This runs outside the try, so the coroutine resumes with null even if
                        // logging fails, and the outer loop can retry.
                        it.resume(null)
                    }

                    override fun b(p0: Any) {
                        with(p0 as j.f.b.b.a.e0.b) {
                            AnalyticsLogger.logAdEvent("fd_ad_rewardedadloaded")
                            var adapterClassName: String? = null
                            val responseInfo = a()
                            // A RemoteException here is only logged. adapterClassName stays null,
                            // and the ad is still returned.
                            try {
                                val info = responseInfo.a_4
                                if (info != null) {
                                    adapterClassName = info.c()
                                }
                            } catch (e: RemoteException) {
                                j.f.b.b.c.a.A3("Could not forward getMediationAdapterClassName to ResponseInfo.", e)
                            }
                            AnalyticsLogger.Crashlytics("Ad adapter class: $adapterClassName", false)
                            it.resume(RewardedAdWrapper(this))
                        }
                    }
                }
                val task: suspend () -> Unit = {
                    val activity = AppHelper.currentActivity()
                    val request = j1(i1()
                        .apply { d.add("TEST_DEVICE_ID_PLACEHOLDER") })
                    j.f.b.b.c.a.i(activity, "Context cannot be null.")
                    j.f.b.b.c.a.i(adUnitID, "AdUnitId cannot be null.")
                    j.f.b.b.c.a.i(loadCallback, "LoadCallback cannot be null.")
                    val rewardedAd = uj(activity, adUnitID)
                    try {
                        val loader = rewardedAd.a_4
                        if (loader != null) {
                            // The request is sent only when rewardedAd.a_4 is not null.
                            loader.J4(jr2.a.a(rewardedAd.b, request), yj(loadCallback, rewardedAd))
                        }
                    } catch (e: RemoteException) {
                        j.f.b.b.c.a.Q3("#007 Could not call remote method.", e)
                    }
                }
                // the load is started on the main thread, in the current screen's scope if there is one
                MutexStats.run {
                    try {
                        val screenScope = AppHelper.activityRef?.get()?.viewModelScope
                        if (screenScope != null) {
                            screenScope.launch(Dispatchers.Main + NordeNoApplication.exceptionHandler) { task() }
                        } else {
                            GlobalScope.launch(Dispatchers.Main + NordeNoApplication.exceptionHandler) { task() }
                        }
                    } catch (t: Throwable) {
                        NordeNoApplication.log(t, "TC-adload", isFatal = false)
                    }
                }
            }
        }
        // The trace covers every attempt and is stopped once, whether an ad was found or not.
        return ad.also { trace.stop() }
    }

    /**
     * @return true when the reward was earned, false when the ad was closed or could not be shown
     */
    suspend fun showRewardedAd(wrapper: RewardedAdWrapper): Boolean {
        with(MutexStats) {
            return try {
                // Every callback checks isActive, so only the first outcome counts. If a reward is
                // followed by a close, the result is true.
                suspendCancellableCoroutine<Boolean> { continuation ->
                    wrapper.ad.b(object : j.f.b.b.a.l_2() {
                        override fun a() {
                            AnalyticsLogger.logAdEvent("fd_ad_rewardedadclosed")
                            if (continuation.isActive) continuation.resume(false)
                        }
                        // A failure to show ends with false. It is also logged as a non-recorded
                        // exception.
                        override fun b(adError: j.f.b.b.a.a) {
                            val message = describeAdError(adError)
                            AnalyticsLogger.logException(Exception("onAdFailedToShowFullScreenContent: $message"), recordException = false)
                            AnalyticsLogger.logAdEvent("fd_ad_rewardedadconsumed", message)
                            if (continuation.isActive) continuation.resume(false)
                        }
                        override fun c() {
                            AnalyticsLogger.logAdEvent("fd_ad_rewardedadopened")
                        }
                    })
                    // The reward callback is the only path that returns true.
                    wrapper.ad.c(AppHelper.currentActivity()) {
                        val amount = with(it as vj) { "${a()} ${b()}" }
                        AnalyticsLogger.Crashlytics("Rewarded: $amount", false)
                        AnalyticsLogger.logAdEvent("fd_ad_rewardedadconsumed")
                        if (continuation.isActive) continuation.resume(true)
                    }
                }
            } catch (t: Throwable) {
                NordeNoApplication.log(t, "AdMob.showRewardedAd", isFatal = false)
                false
            }
        }
    }
}

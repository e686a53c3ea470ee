/*
 * Loads and shows Google Mobile Ads native and rewarded ads behind a consent check, and logs
 * failures instead of throwing them. getNextRewardedAd and getNextNativeAd check consent and then
 * call the private loaders. Those loaders wrap the SDK's callback APIs in suspendCoroutine, so
 * each attempt yields one wrapper or null. Rewarded loads are retried at two levels: up to 3
 * loader calls, each making up to 5 SDK loads, for at most 15 requests. showRewardedAd turns the
 * full-screen callbacks into a Boolean, and mobileAdsInitialized is the only mutable field,
 * guarding the one-time SDK initialize.
 */
package app.nordeno.android.infrastructure.admob

import android.os.RemoteException
import androidx.lifecycle.viewModelScope
import app.adapter.AppHelper
import app.nordeno.android.business.IdHelper
import app.nordeno.android.business.MutexStats
import app.nordeno.android.data.manager.cache.ConfigCache
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.viewmodels.cardview.AdCache
import app.nordeno.android.viewmodels.subscriptions.SubscriptionsViewModel
import app.nordeno.billing.spec.wrapper.NativeAdWrapper
import app.nordeno.billing.spec.wrapper.RewardedAdWrapper
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.initialization.AdapterStatus
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.common.internal.Preconditions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object AdRepository {

    /**
     * Set to true only in initMobileAdsIfNeeded and never reset, so MobileAds.initialize runs at
     * most once per process.
     */
    private var mobileAdsInitialized = false

    /**
     * Runs on first access to the object and applies a default request configuration; any error is
     * logged non-fatally rather than failing the object's initialization.
     */
    init {
        // The catch parameter below shadows this name only inside its block, so t.stop() after the
        // block still stops this performance trace.
        val t = com.google.firebase.perf.FirebasePerformance.startTrace("AdMob.init")
        MutexStats.run {
            try {
                MobileAds.setRequestConfiguration(RequestConfiguration.Builder().build())
            } catch (t: Throwable) {
                NordeNoApplication.log(t, "AdMob.init", isFatal = false)
            }
        }
        t.stop()
    }

    /**
     * Counts adapters by initialization state for a Crashlytics breadcrumb; for example 3 adapters
     * with 2 ready give "MobileAds init status: 3 db (ready: 2, not: 1)".
     */
    private fun logAdapterStatus(repository: AdRepository) {
        val t = com.google.firebase.perf.FirebasePerformance.startTrace("commentMobileAdsInitStatus")
        try {
            MobileAds.getInitializationStatus().adapterStatusMap.let {
                val size = it.size
                val ready = it.values.count { it.initializationState == AdapterStatus.State.READY }
                val not = it.values.count { it.initializationState == AdapterStatus.State.NOT_READY }
                AnalyticsLogger.logCrashlyticsMessage("MobileAds init status: $size db (ready: $ready, not: $not)", false)
            }
        } catch (e: Throwable) {
            // status logging is best-effort
        }
        t.stop()
    }

    /**
     * Passed to MobileAds.initialize, so the adapter counts are logged once the SDK reports
     * initialization complete.
     */
    object AdInitCallback: OnInitializationCompleteListener {
        override fun onInitializationComplete(status: InitializationStatus) {
            logAdapterStatus(AdRepository)
        }
    }

    /**
     * Builds "message (NAME code) ... cause"; a no-fill error with message "No fill." and no cause
     * gives "No fill. (ERROR_CODE_NO_FILL 3) ... null", since a missing cause prints as null.
     */
    private fun AdRepository.describeAdError(error: AdError?): String {
        return if (error != null) {
            "${error.message} (${errorCodeName(error.code)} ${error.code}) ... ${error.cause?.message}"
        } else {
            "Unknown AdError."
        }
    }

    /**
     * Maps only the five listed codes; null or any other code, such as 9, gives "UNKNOWN".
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
                // The unlocked check skips locking once initialized, and the re-check inside the
                // lock stops two callers from both initializing. The flag is set only when
                // shouldAskConsent returns true, so a false result leaves later calls free to try
                // again.
                if (!mobileAdsInitialized) synchronized(mobileAdsInitialized) {
                    if (!mobileAdsInitialized && AdMobConsent.shouldAskConsent()) {
                        mobileAdsInitialized = true
                        MobileAds.initialize(AppHelper.applicationContext(), AdInitCallback)
                    }
                }
            } catch (t: Throwable) {
                NordeNoApplication.log(t, "initMobileAdsIfNeeded", isFatal = false)
            }
        }
    }

    /**
     * Returns null without loading when shouldAskConsent is false. Otherwise it calls
     * loadRewardedAd up to 3 times: after each failure it logs the current count, increments it,
     * and gives up once the count passes 3. Failures are logged as "(1x)", "(2x)" and "(3x)", and
     * after the third null the count of 4 ends the loop.
     */
    suspend fun getNextRewardedAd(adType: IdHelper.AdType): RewardedAdWrapper? {
        with(MutexStats) {
            try {
                AdMobConsent.showConsentFormIfNeeded(false)
                return if (!AdMobConsent.shouldAskConsent()) null
                else {
                    var count = 1
                    val retry = 3
                    var ad: RewardedAdWrapper? = loadRewardedAd(IdHelper.getId(adType))
                    while (ad == null) {
                        AnalyticsLogger.logCrashlyticsMessage("getNextRewardedAd nem sikerült (${count}x).", false)
                        count++
                        if (count > retry) return null
                        ad = loadRewardedAd(IdHelper.getId(adType))
                    }
                    ad
                }
            } catch (t: Throwable) {
                // Any exception, including one from the consent form or a loader, is logged and
                // falls through to the null return below.
                NordeNoApplication.log(t, "AdMob.getNextRewardedAd", isFatal = false)
            }
            return null
        }
    }

    /**
     * Uses the same consent gate and 3-call retry as getNextRewardedAd, but loadNativeAd makes a
     * single SDK request per call, so at most 3 requests go out.
     */
    suspend fun getNextNativeAd(adType: IdHelper.AdType): NativeAdWrapper? {
        with(MutexStats) {
            return try {
                AdMobConsent.showConsentFormIfNeeded(false)
                if (!AdMobConsent.shouldAskConsent()) null
                else {
                    var count = 1
                    val retry = 3
                    var ad: NativeAdWrapper? = loadNativeAd(IdHelper.getId(adType))
                    while (ad == null) {
                        AnalyticsLogger.logCrashlyticsMessage("getNextNativeAd nem sikerült (${count}x).", false)
                        count++
                        if (count > retry) return null
                        ad = loadNativeAd(IdHelper.getId(adType))
                    }
                    ad
                }
            } catch (t: Throwable) {
                NordeNoApplication.log(t, "AdMob.getNextNativeAd", isFatal = false)
                null
            }
        }
    }

    /**
     * Suspends until one of three paths resumes the continuation: the native-ad callback with a
     * wrapper, onAdFailedToLoad with null, or a RemoteException from loadAd with null. The trace
     * is stopped after resumption.
     */
    private suspend fun loadNativeAd(adUnitID: String): NativeAdWrapper? {
        val trace = com.google.firebase.perf.FirebasePerformance.startTrace("loadNativeAd")
        // suspendCoroutine throws if resumed twice, so any new path added here must keep exactly
        // one resume per load.
        return suspendCoroutine { continuation ->
            val onNativeAdLoaded: (NativeAd) -> Unit = {
                AnalyticsLogger.logResultEvent("fd_ad_unifiedadloaded")
                continuation.resume(NativeAdWrapper(it))
            }
            val adListener = object: AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    MutexStats.run {
                        try {
                            AdRepository.logAdapterStatus(this@AdRepository)
                            val message = describeAdError(error)
                            "${error.message} (${error.code}) $message".also {
                                AnalyticsLogger.logResultEvent(
                                    "fd_ad_unifiedadloaded",
                                    it
                                )
                                // Only codes 8 and 1 are raised as exceptions, carrying the ad
                                // unit and AdMobConsent.toDebugString(). Other codes, such as no
                                // fill, stay as result events.
                                when (error.code) {
                                    8,
                                    1 -> {
                                        AnalyticsLogger.logException(
                                            Exception("$it | adUnitID: $adUnitID ${AdMobConsent.toDebugString()}"),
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
                    // Placed outside the try, so the caller is resumed with null even when the
                    // logging above throws.
                    continuation.resume(null)
                }
            }
            val context = AppHelper.applicationContext()
            // Runs synchronously inside the suspendCoroutine block, so a null context throws
            // straight out to getNextNativeAd, whose catch turns it into null.
            Preconditions.checkNotNull(context, "context cannot be null")
            val loaderBuilder = AdLoader.Builder(context, adUnitID)
            // Each builder step has its own try, so a RemoteException while setting one option
            // still lets the later ones apply.
            try {
                loaderBuilder.withNativeAdOptions(NativeAdOptions.Builder().build())
            } catch (e: RemoteException) {
                Log.w("AdRepository", "Failed to specify native ad options", e)
            }
            try {
                loaderBuilder.withAdListener(adListener)
            } catch (e: RemoteException) {
                Log.w("AdRepository", "Failed to set AdListener.", e)
            }
            try {
                // The loaded-ad lambda that resumes with a NativeAdWrapper is registered through
                // ConsentFormCallback.
                loaderBuilder.forNativeAd(ConsentFormCallback(onNativeAdLoaded))
            } catch (e: RemoteException) {
                Log.w("AdRepository", "Failed to add google native ad listener", e)
            }
            // If building fails, a second plain build is tried. That way adLoader is never null
            // when the load is issued below.
            val adLoader = try {
                loaderBuilder.build()
            } catch (e: RemoteException) {
                Log.e("AdRepository", "Failed to build AdLoader.", e)
                AdLoader.Builder(context, adUnitID).build()
            }
            // The apply block does not touch the builder. Instead it replaces the SDK-wide request
            // configuration, including the one set in init, before each native request is built.
            val request = AdRequest.Builder().apply {
                MobileAds.setRequestConfiguration(RequestConfiguration.Builder().setTestDeviceIds(listOf("TEST_DEVICE_ID_PLACEHOLDER")).build())
            }.build()
            try {
                adLoader.loadAd(request)
            } catch (e: RemoteException) {
                Log.e("AdRepository", "Failed to load ad.", e)
                // Resumes with null so the suspended caller does not wait for a callback that a
                // failed loadAd will not deliver.
                continuation.resume(null)
            }
        }.also { trace.stop() }
    }

    /**
     * The pre-increment makes passes 1 through 5, and the loop stops at the first non-null ad.
     * Each pass suspends until a load callback or a failed launch resumes it.
     */
    private suspend fun loadRewardedAd(adUnitID: String): RewardedAdWrapper? {
        val trace = com.google.firebase.perf.FirebasePerformance.startTrace("loadRewardedAd")
        var loadAttempts = 0
        val loadTry = 5
        var ad: RewardedAdWrapper? = null
        // loadAttempts is captured by the callbacks, which read it while this pass is suspended,
        // so they see the current pass number.
        while (ad == null && ++loadAttempts <= loadTry) {
            ad = suspendCoroutine {
                val loadCallback = object : RewardedAdLoadCallback() {
                    override fun onAdFailedToLoad(error: LoadAdError) {
                        MutexStats.run {
                            try {
                                logAdapterStatus(this@AdRepository)
                                val message = "${error.message} (${errorCodeName(error.code)} ${error.code}) ... ${error.cause?.message}"
                                AnalyticsLogger.logResultEvent("fd_ad_rewardedadloaded", message)
                                // Codes 2 and 3 are recorded only as result events. Any other code
                                // is reported as an exception only on the fifth pass, with a
                                // "[5x]" prefix, the ad unit and the consent debug string.
                                when (error.code) {
                                    2,
                                    3 -> {}
                                    else -> {
                                        if (loadAttempts == loadTry) {
                                            val exception = Exception("[${loadAttempts}x] $message adUnitID: $adUnitID ${AdMobConsent.toDebugString()}")
                                            val logNotFinalTry = { if (loadAttempts == loadTry) AnalyticsLogger.logException(
                                                exception
                                            ) else AnalyticsLogger.logCrashlyticsException(exception) }
                                            when (error.code) {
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
                        // Resumes null after logging, which ends this pass and lets the while loop
                        // try again.
                        it.resume(null)
                    }

                    // Logs the mediation adapter class name, which stays null when there is no
                    // response info, before resuming with the wrapped ad.
                    override fun onAdLoaded(p0: RewardedAd) {
                        with(p0 as RewardedAd) {
                            AnalyticsLogger.logResultEvent("fd_ad_rewardedadloaded")
                            var adapterClassName: String? = null
                            val responseInfo = getResponseInfo()
                            try {
                                val info = responseInfo
                                if (info != null) {
                                    adapterClassName = info.mediationAdapterClassName
                                }
                            } catch (e: RemoteException) {
                                Log.e("AdRepository", "Could not forward getMediationAdapterClassName to ResponseInfo.", e)
                            }
                            AnalyticsLogger.logCrashlyticsMessage("Ad adapter class: $adapterClassName", false)
                            it.resume(RewardedAdWrapper(this))
                        }
                    }
                }
                // Built here but run later on the main thread. If the activity is null,
                // checkNotNull throws inside the launched coroutine, the job fails, and the
                // completion handler below resumes with null.
                val task: suspend () -> Unit = {
                    val activity = AppHelper.currentActivity()
                    val request = AdRequest.Builder()
                        .apply { MobileAds.setRequestConfiguration(RequestConfiguration.Builder().setTestDeviceIds(listOf("TEST_DEVICE_ID_PLACEHOLDER")).build()) }.build()
                    Preconditions.checkNotNull(activity, "Context cannot be null.")
                    Preconditions.checkNotNull(adUnitID, "AdUnitId cannot be null.")
                    Preconditions.checkNotNull(loadCallback, "LoadCallback cannot be null.")
                    try {
                        // A RemoteException from the SDK resumes the pass with null, so the loop
                        // moves on.
                        RewardedAd.load(activity, adUnitID, request, loadCallback)
                    } catch (e: RemoteException) {
                        Log.e("AdRepository", "#007 Could not call remote method.", e)
                        it.resume(null)
                    }
                }
                // the load is started on the main thread, in the current screen's scope if there is one
                MutexStats.run {
                    try {
                        // The current screen's scope is used when the activity reference is still
                        // alive; otherwise the load runs in GlobalScope.
                        val screenScope = AppHelper.activityRef?.get()?.getCoroutineScope()
                        // A load that fails to start (no activity, a cancelled screen scope)
                        // resumes with null, so the next pass can retry.
                        (if (screenScope != null) {
                            screenScope.launch(Dispatchers.Main + NordeNoApplication.exceptionHandler) { task() }
                        } else {
                            GlobalScope.launch(Dispatchers.Main + NordeNoApplication.exceptionHandler) { task() }
                        }).invokeOnCompletion { e -> if (e != null) it.resume(null) }
                    } catch (t: Throwable) {
                        NordeNoApplication.log(t, "TC-adload", isFatal = false)
                    }
                }
            }
        }
        // Returns the first loaded ad, or null after five failed passes; one trace covers all
        // passes.
        return ad.also { trace.stop() }
    }

    /**
     * @return true when the reward was earned, false when the ad was closed or could not be shown
     */
    suspend fun showRewardedAd(wrapper: RewardedAdWrapper): Boolean {
        // Whichever of the reward callback, dismiss or show failure fires first decides the
        // result, and the isActive checks make later callbacks no-ops. An ad watched to its reward
        // resumes true, so a dismiss after that leaves the result true, while dismissing before
        // any reward gives false.
        with(MutexStats) {
            return try {
                suspendCancellableCoroutine<Boolean> { continuation ->
                    wrapper.ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            AnalyticsLogger.logResultEvent("fd_ad_rewardedadclosed")
                            if (continuation.isActive) continuation.resume(false)
                        }
                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            val message = describeAdError(adError)
                            // A failure to show is raised as an exception and recorded as a
                            // consumed event carrying the error text, then resumes false.
                            AnalyticsLogger.logException(Exception("onAdFailedToShowFullScreenContent: $message"), true)
                            AnalyticsLogger.logResultEvent("fd_ad_rewardedadconsumed", message)
                            if (continuation.isActive) continuation.resume(false)
                        }
                        override fun onAdShowedFullScreenContent() {
                            AnalyticsLogger.logResultEvent("fd_ad_rewardedadopened")
                        }
                    })
                    // Shown on whatever activity is current at this moment. The reward lambda logs
                    // the amount and type, for example "Rewarded: 10 coins", and resumes true.
                    wrapper.ad.show(AppHelper.currentActivity()) {
                        val amount = with(it as RewardItem) { "${amount} ${type}" }
                        AnalyticsLogger.logCrashlyticsMessage("Rewarded: $amount", false)
                        AnalyticsLogger.logResultEvent("fd_ad_rewardedadconsumed")
                        if (continuation.isActive) continuation.resume(true)
                    }
                }
            } catch (t: Throwable) {
                // Also catches the CancellationException thrown when the waiting coroutine is
                // cancelled, so cancellation and any show error both return false.
                NordeNoApplication.log(t, "AdMob.showRewardedAd", isFatal = false)
                false
            }
        }
    }

    /** The subscriptions screen shows its plans' info only when the config names at least one plan. */
    val isSubInfoEnabled: Boolean
        get() = with(ConfigCache.config) { listOfNotNull(monthlySku, quarterlySku, yearlySku).isNotEmpty() }

    /**
     * Readies a rewarded video for the subscriptions screen, then refreshes the screen's state.
     * When none could be loaded, tries again a few times, waiting longer each time.
     */
    suspend fun preloadRewardedAd(viewModel: SubscriptionsViewModel, attempt: Int) {
        // The screen state is refreshed after every preload, whether or not an ad became
        // available.
        AdCache.preloadAdRewardedIfNeeded()
        viewModel.refreshState()
        // Retries only while no rewarded ad is cached and attempt is below 3. Starting from 0,
        // that allows up to 4 preloads, separated by waits of 5, 10 and 15 seconds.
        if (!AdCache.hasRewardedAd() && attempt < 3) {
            delay(5000L * (attempt + 1))
            preloadRewardedAd(viewModel, attempt + 1)
        }
    }
}

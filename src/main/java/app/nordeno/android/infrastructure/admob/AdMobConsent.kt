/*
 * Runs the ad consent flow on top of the UMP ConsentInformation. It fetches consent status from
 * the server once, then shows a consent form when the status still calls for one.
 * loadConsentStatusIfNeeded and showConsentForm wrap the UMP callbacks in suspendCoroutine, and
 * the nested listener classes resume those continuations, log results and post an AdMobEvent. Two
 * pieces of state are shared: triedUpdate stops repeat fetches, and consentForm is non-null while
 * a form is on screen. Premium subscribers skip the flow, and showConsentFormIfNeeded loads status
 * before deciding anything.
 */
package app.nordeno.android.infrastructure.admob

import app.nordeno.android.basic.R
import app.nordeno.android.business.PreferenceHelper
import app.nordeno.android.business.MessageDisplay
import app.nordeno.android.business.MutexStats
import kotlinx.coroutines.sync.withLock
import app.nordeno.android.data.manager.realtime.NetworkWatcher
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.common.base.AdMobEvent
import app.common.base.EventBus
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import app.common.base.ConnectionChangedSticky

internal object AdMobConsent {
    /**
     * Created once from the application context when the object starts; every status check reads
     * through it, so if it is null all the is* checks return false.
     */
    private val consentInformation: ConsentInformation? =
        UserMessagingPlatform.getConsentInformation(AppHelper.applicationContext())
    private var consentForm: ConsentForm? = null

    /**
     * Set when a status fetch ends, whether it succeeded or failed. It is cleared by a reconnect
     * while status is UNKNOWN and after a form closes, which lets the next load fetch again.
     */
    var triedUpdate = false

    init {
        // Subscribes to connectivity changes for as long as this object lives.
        EventBus.registerToBus(this, ConnectionChangedSticky::class.java, true, ::onConnectionChanged)
    }

    private fun onConnectionChanged(event: ConnectionChangedSticky) {
        if (event.isConnected) {
            // Only an UNKNOWN status is retried on reconnect; a known status stays until something
            // else clears the flag.
            if (consentInformation?.consentStatus == ConsentInformation.ConsentStatus.UNKNOWN) {
                triedUpdate = false
            }
        }
    }

    /**
     * Turns a FormError into "code - message", so code 3 gives "3 - " followed by its message; a
     * null error gives a fixed text.
     */
    private fun formErrorToString(error: FormError?): String {
        return if (error != null) (
                "${error.errorCode} - " +
                        error.message
                ) else "Missing FormError."
    }

    /**
     * Status label with its numeric code, used for the crash keys written after a fetch.
     */
    private fun consentStatusName() =
        when (consentInformation?.consentStatus) {
            ConsentInformation.ConsentStatus.UNKNOWN -> "0 (UNKNOWN)"
            ConsentInformation.ConsentStatus.NOT_REQUIRED -> "1 (NOT_REQUIRED)"
            ConsentInformation.ConsentStatus.REQUIRED -> "2 (REQUIRED)"
            ConsentInformation.ConsentStatus.OBTAINED -> "3 (OBTAINED)"
            null -> "null"
            else -> "unknown"
        }

    private fun consentTypeName() =
        when (consentInformation?.consentType) {
            ConsentInformation.ConsentType.UNKNOWN -> "0 (UNKNOWN)"
            ConsentInformation.ConsentType.NON_PERSONALIZED -> "1 (NON_PERSONALIZED)"
            ConsentInformation.ConsentType.PERSONALIZED -> "2 (PERSONALIZED)"
            null -> "null"
            else -> "unknown"
        }

    /**
     * True for a non-premium user whose status is NOT_REQUIRED or OBTAINED while connected;
     * UNKNOWN, REQUIRED or a null status gives false.
     */
    fun shouldAskConsent() = !PurchaseCacheManager.hasPremiumSubscription() && (isNotRequired() || isObtained()) && NetworkWatcher.isConnected == true

    /**
     * Only NOT_REQUIRED is excluded, so UNKNOWN, REQUIRED, OBTAINED and a null status all give
     * true for a non-premium user.
     */
    fun needsConsent() = !PurchaseCacheManager.hasPremiumSubscription() && !isNotRequired()

    fun toDebugString() =
        "[AdMob | consentStatus: ${consentInformation?.consentStatus}, consentType: ${consentInformation?.consentType}, triedUpdate: $triedUpdate], " +
                "formExists: ${consentForm != null}"

    fun isNotRequired() = consentInformation?.consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED

    fun isObtained() = consentInformation?.consentStatus == ConsentInformation.ConsentStatus.OBTAINED

    /**
     * Check and update consent status against the server.
     * It waits for the update info.
     */
    suspend fun loadConsentStatusIfNeeded() {
        if (PurchaseCacheManager.hasPremiumSubscription()) return
        // A cheap check made before taking the lock; it is repeated inside, because another
        // coroutine may finish the fetch while this one waits.
        if (triedUpdate) return

        // The map lock only guards creating the named Mutex; that Mutex then lets one fetch run at
        // a time, and later callers wait for it.
        synchronized(MutexStats.mutexes) {
            MutexStats.mutexes.getOrPut("AdMob.loadConsentStatusIfNeeded") { kotlinx.coroutines.sync.Mutex() }
        }.withLock {
            if (!triedUpdate) {
                /**
                 * Wait for the callback before going on.
                 **/
                suspendCoroutine<Boolean> { continuation ->
                    consentInformation?.requestConsentInfoUpdate(
                        AppHelper.currentActivity(),
                        ConsentRequestParameters.Builder().build(),
                        ConsentInfoSuccessListener(continuation),
                        ConsentInfoFailureListener(continuation)
                    )
                }

                //to debug
                AnalyticsLogger.setCrashKey("admob_consent_status", consentStatusName())
                AnalyticsLogger.setCrashKey("admob_consent_type", consentTypeName())

                // Posted after both success and failure, so listeners can read the new status.
                AdMobEvent().post()

                // Set even when the update failed, so a failed fetch is not repeated until the
                // flag is cleared.
                triedUpdate = true
                AdRepository.initMobileAdsIfNeeded()
            }
        }
    }

    //Show to the user and wait until they choose.
    private suspend fun showConsentForm() : Boolean {
        // Loads and shows the form on the UI task; the coroutine stays suspended until one of the
        // form listeners resumes it.
        return NordeNoApplication.uiTask {
            suspendCoroutine<Boolean> { continuation ->
                UserMessagingPlatform.loadConsentForm(
                    AppHelper.applicationContext(),
                    ShowFormLoadSuccessListener(continuation),
                    ShowFormLoadErrorListener(continuation)
                )
            }
        }
    }

    /**
     * Opens the consent form window if neccessary (if consent still needed).
     * @param askAgain Opens the consent form window even if the user already gave choice.
     */
    suspend fun showConsentFormIfNeeded(askAgain: Boolean = false) {
        if (PurchaseCacheManager.hasPremiumSubscription()) return

        // Status must be loaded first, because the checks below read it.
        loadConsentStatusIfNeeded()

        if (isNotRequired()) return
        if (isObtained() && !askAgain) return
        // A form is already on screen, so no second one is opened.
        if (consentForm != null) return

        if (NetworkWatcher.isDisconnected) {
            // Only an explicit request with askAgain tells the user; automatic calls return
            // silently.
            if (askAgain) MessageDisplay.launchUntitledJob("admobconsoffl", R.string.common_onlyonline)
            return
        }

        // Reaching this point with UNKNOWN means the fetch did not settle the status, so it is
        // logged instead of showing a form.
        if (consentInformation?.consentStatus == ConsentInformation.ConsentStatus.UNKNOWN) {
            AnalyticsLogger.logException(Exception("Betöltés után ismeretlen consentStatus."), true)
            if (askAgain) MessageDisplay.launchUntitledJob("admobconsunkn", R.string.common_tryagainlater)

            return
        }

        if (consentInformation?.isConsentFormAvailable != true) {
            return
        }

        // False means a form was shown and then closed. True means no form could be loaded or shown.
        val showed = showConsentForm()

        // Records the asked and answered markers written by the listeners, using "?" when none is
        // stored.
        AnalyticsLogger.setCrashKey(
            "admob_consent_asked",
            PreferenceHelper.readEncryptedValue(AppHelper.getString(R.string.settings_admobconsent_asked_key), "?")
        )
        AnalyticsLogger.setCrashKey(
            "admob_consent_answered",
            PreferenceHelper.readEncryptedValue(AppHelper.getString(R.string.settings_admobconsent_answered_key), "?")
        )

        // After a form was shown and closed, status is fetched again and the whole check reruns
        // with askAgain false; it returns at the OBTAINED check once consent is stored.
        if (!showed) {
            triedUpdate = false
            showConsentFormIfNeeded(false)
        }
    }

    class ShowFormLoadSuccessListener(private val continuation: Continuation<Boolean>) : UserMessagingPlatform.OnConsentFormLoadSuccessListener {
        override fun onConsentFormLoadSuccess(form: ConsentForm?) {
            if (form != null) {
                // Keeping the form marks it as open for the guard in showConsentFormIfNeeded; the
                // dismiss callback clears it.
                consentForm = form

                AnalyticsLogger.logResultEvent("fd_ad_consentformopened")

                form.show(AppHelper.currentActivity()) { error ->
                    consentForm = null

                    if (error != null) {
                        val message = "onConsentFormShowFailure: " + formErrorToString(error)
                        AnalyticsLogger.logResultEvent("fd_ad_consentformclosed_error", message)

                        // This one show error is recorded as a message; every other show error is
                        // reported as an exception.
                        if (error.errorCode == 3 && error.message == "Activity is destroyed.") {
                            AnalyticsLogger.logCrashlyticsMessage(message, false)
                        } else {
                            AnalyticsLogger.logException(Exception(message), true)
                        }
                    } else {
                        AnalyticsLogger.logResultEvent("fd_ad_consentformclosed_ok")
                    }

                    AdMobEvent().post()

                    val status = if (error == null) ("OK") else ("ERR")
                    PreferenceHelper.setAdMobConsentAnswered(status)

                    // Resumes with false to signal that the form was actually shown, and with true
                    // when it could not be shown, so the caller does not retry.
                    continuation.resume(error != null)
                }

                // Written right after show is called and before the dismiss callback runs, so
                // "START" alone marks a form that opened but got no answer.
                PreferenceHelper.setAdmobConsentAsked("START")
            } else {
                AnalyticsLogger.logException(Exception("ConsentForm NULL"), true)

                PreferenceHelper.setAdmobConsentAsked("NULL")
                PreferenceHelper.setAdMobConsentAnswered("NULL")

                // Resumes with true, so the caller stops without retrying.
                continuation.resume(true)
            }
        }
    }

    class ShowFormLoadErrorListener(private val continuation: Continuation<Boolean>) : UserMessagingPlatform.OnConsentFormLoadFailureListener {
        override fun onConsentFormLoadFailure(error: FormError?) {
            val message = formErrorToString(error)
            PreferenceHelper.setAdmobConsentAsked("ERR")

            AnalyticsLogger.logResultEvent("fd_ad_consentformopened", message)

            AnalyticsLogger.logException(Exception("onConsentFormLoadFailure: $message"), true)

            AdMobEvent().post()

            // A form that failed to load also resumes with true, so showConsentFormIfNeeded ends
            // without another attempt.
            continuation.resume(true)
        }
    }

    class ConsentInfoSuccessListener(private val continuation: Continuation<Boolean>) : ConsentInformation.OnConsentInfoUpdateSuccessListener {
        override fun onConsentInfoUpdateSuccess() {
            AnalyticsLogger.logResultEvent("fd_ad_consentinfoupdated", result = "ok")

            // Wakes the fetch suspended in loadConsentStatusIfNeeded, which then logs status and
            // sets triedUpdate.
            continuation.resume(true)
        }
    }

    class ConsentInfoFailureListener(private val continuation: Continuation<Boolean>) : ConsentInformation.OnConsentInfoUpdateFailureListener {
        override fun onConsentInfoUpdateFailure(error: FormError?) {
            AnalyticsLogger.logResultEvent("fd_ad_consentinfoupdated", formErrorToString(error), "failed")

            AnalyticsLogger.logException(Exception("onConsentInfoUpdateFailure: ${formErrorToString(error)}"), true)

            // A failure also resumes the waiting fetch, which still marks triedUpdate as done.
            continuation.resume(false)
        }
    }
}

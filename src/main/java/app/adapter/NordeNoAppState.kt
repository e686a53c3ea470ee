/*
 * Holds app-wide startup state: it turns the launch intent into StartParams and starts background
 * services. getAppStartParams queues callers on a named mutex and parses startIntent until one
 * parse succeeds, so startIntent should be assigned before the first call. initBaseServices sets
 * up network, config, notifications, purchases, a one-minute timer and background tasks. A flag
 * makes an overlapping call return at once. Failures in either path are logged rather than thrown.
 */
package app.adapter

import android.content.Intent
import app.nordeno.android.business.DatabaseConsistencyChecker
import app.nordeno.android.business.DateFormatter
import app.nordeno.android.business.MutexStats
import app.nordeno.android.business.NotificationHelper
import app.nordeno.android.business.NotificationSchedulerHelper
import app.nordeno.android.business.OneMinuteTimer
import app.nordeno.android.business.ShortcutHelper
import app.nordeno.android.business.StartCheckConsistencyCoroutine
import app.nordeno.android.business.UpdateHelper
import app.nordeno.android.data.manager.cache.ConfigCache
import app.nordeno.android.data.manager.realtime.NetworkWatcher
import app.nordeno.android.data.manager.realtime.SideUsageDataManager
import app.nordeno.android.data.manager.realtime.StartCheckActivation
import app.nordeno.android.infrastructure.launchTask
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.admob.AdMobConsent
import app.nordeno.android.infrastructure.admob.LoadConsentStatusCoroutine
import app.nordeno.android.infrastructure.admob.PurchaseCacheManager
import app.nordeno.android.infrastructure.io.Authentication
import app.nordeno.android.infrastructure.io.DynamicLinks
import app.nordeno.android.infrastructure.services.DailyReminderNotificationWorkerBuilder
import app.common.base.OneMinuteEvent
import com.google.firebase.perf.FirebasePerformance
import kotlinx.coroutines.sync.Mutex

object NordeNoAppState {
    /**
     * Checked while the getAppStartParams mutex is held, to decide whether the intent still needs
     * parsing.
     */
    var appStartParamsReady: Boolean = false

    /**
     * Stays null until a request code or an app link matches; once ready it is returned as stored.
     */
    var startParams: StartParams? = null

    // Set while the base services are being initialized, reset afterwards
    private var baseServicesInitialized: Boolean = false

    /**
     * The launch intent whose extras and app link decide the start mode.
     */
    var startIntent: Intent? = null

    private suspend fun generateAppStartParams() {
        val trace = FirebasePerformance.startTrace("generateAppStartParams")
        try {
            // Returning here skips setting appStartParamsReady, so a later call parses again once
            // an intent is set.
            val intent = startIntent ?: return

            try {
                // Request code 400 opens a practice session
                if (intent.getIntExtra("app.nordeno.android.INTENT_EXTRA_REQUESTCODE", -1) == 400) {
                    val practiceDeckId = intent.getStringExtra("app.nordeno.android.INTENT_EXTRA_PRACTICE_DECKID")
                    // Example: request code 400 with no deck id extra gives PRACTICE with flag
                    // true and a null practiceDeckId.
                    startParams = StartParams(StartParams.StartMode.PRACTICE, flag = practiceDeckId == null, practiceDeckId)
                }

                // Request code 500 opens a card discussion
                if (intent.getIntExtra("app.nordeno.android.INTENT_EXTRA_REQUESTCODE", -1) == 500) {
                    val discussionDeckId = intent.getStringExtra("app.nordeno.android.INTENT_EXTRA_DISCUSSION_DECKID")
                    val discussionCardId = intent.getStringExtra("app.nordeno.android.INTENT_EXTRA_DISCUSSION_CARDID")
                    startParams = StartParams(
                        StartParams.StartMode.DISCUSSION,
                        discussionDeckId = discussionDeckId,
                        discussionCardId = discussionCardId
                    )
                }

                // Checked last, so app link content replaces a result set by either request code.
                val appLinksContent = DynamicLinks.getAppLinksContent(intent)
                if (appLinksContent != null) {
                    startParams = appLinksContent
                }

                // Not reached if any step throws, so after a logged failure the next call parses
                // again.
                appStartParamsReady = true

            } catch (ex: Throwable) {
                NordeNoApplication.log(ex, "generateAppStartParams", false)
            }
        } finally {
            trace.stop()
        }
    }

    /**
     * Returns the start parameters, parsing the intent when first needed. It returns null when no
     * intent was set, nothing matched or parsing failed. All callers share one Mutex from
     * MutexStats, so only one parse runs at a time and later callers read its result.
     */
    suspend fun getAppStartParams(): StartParams? {
        val trace = FirebasePerformance.startTrace("getAppStartParams")
        try {
            val lockRequestTime = System.currentTimeMillis()
            val mutexName = "getAppStartParams MR"
            val mr: Mutex
            var startparams: StartParams? = null
            // The map lookup is synchronized so that concurrent first callers receive the same
            // Mutex instead of each creating one.
            synchronized(MutexStats.mutexes) {
                mr = MutexStats.mutexes.getOrPut(mutexName) { Mutex() }
            }
            mr.lock()
            try {
                MutexStats.logMutexWait(lockRequestTime, mutexName)
                try {
                    if (!appStartParamsReady) {
                        generateAppStartParams()
                    }

                    startparams = startParams
                } catch (ex: Throwable) {
                    NordeNoApplication.log(ex, mutexName, false)
                }
            } finally {
                // Unlocked in finally so that a thrown error cannot leave later callers suspended
                // on the lock.
                mr.unlock()
            }
            return startparams
        } finally {
            trace.stop()
        }
    }

    /**
     * Runs the service setup. The flag check makes an overlapping call return immediately. The
     * flag is cleared at the end, so a later call repeats the whole setup.
     */
    suspend fun initBaseServices() {
        val trace = FirebasePerformance.startTrace("initBaseServices")
        try {
            synchronized(baseServicesInitialized)
            {
                if (baseServicesInitialized) return
                else {
                    baseServicesInitialized = true
                }
            }

            try {
                NetworkWatcher.subscribeNetworkConnectionChangesIfNeeded()

                // The observer job registers only while ConfigCache has no listener.
                ConfigCache.startObserveConfig()

                NotificationHelper.createChannels()
                NotificationHelper.cancelScheduledDecks()
                NotificationHelper.removeStaleCardDiscussions()
                // Touch the singletons so that they get initialized
                SideUsageDataManager
                ShortcutHelper
                UpdateHelper
                DailyReminderNotificationWorkerBuilder
                NotificationSchedulerHelper

                // Consent status is loaded in the background only when consent is required and no
                // update has been tried yet.
                if (!AdMobConsent.isNotRequired() && !AdMobConsent.triedUpdate) {
                    launchTask("admob consent") { LoadConsentStatusCoroutine.run() }
                }

                PurchaseCacheManager.startReloadPurchaseObservations()

                synchronized(OneMinuteTimer) {

                    // A fixed key means a repeated setup replaces this callback instead of adding
                    // another. Each tick posts OneMinuteEvent, and changed is true only when the
                    // formatted day differs from the stored tag. For example, on the first tick
                    // after the day rolls over, changed is true and the tag is updated.
                    OneMinuteTimer.callbacks["postevent"] = {
                        val dateTag = DateFormatter.formatDay()
                        val changed = OneMinuteEvent.tag != dateTag
                        if (changed) {
                            OneMinuteEvent.tag = dateTag
                        }
                        OneMinuteEvent(changed).post()
                    }
                    OneMinuteTimer.startTimerIfNeeded()
                }
                launchTask("chckActivion") { StartCheckActivation(4000L)() }

                // The consistency check starts only for a logged-in user and only when no check is
                // already running.
                if (!DatabaseConsistencyChecker.isRunning && Authentication.isLoggedIn()) {
                    launchTask("startCheckConsistency") { StartCheckConsistencyCoroutine.startCheckConsistencyCoroutine() }
                }
            } catch (ex: Throwable) {
                NordeNoApplication.log(ex, "initBaseServices", false)
            }

            // Reached even after a failure, because the catch above logs and swallows it.
            baseServicesInitialized = false
        } finally {
            trace.stop()
        }
    }

    /**
     * Start instruction built from request-code extras or an app link. flag is set for practice
     * starts without a deck id, and consumed is the only field that can change after construction.
     */
    class StartParams(
        val startMode: StartMode,
        val flag: Boolean = false,
        val practiceDeckId: String? = null,
        val discussionDeckId: String? = null,
        val discussionCardId: String? = null,
        val openDeckId: String? = null,
        var consumed: Boolean = false
    ) {
        enum class StartMode {
            PRACTICE,
            DISCUSSION,
            OPENDECK
        }
    }

}

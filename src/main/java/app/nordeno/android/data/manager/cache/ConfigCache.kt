/*
 * Keeps an app-wide in-memory copy of the config document from Firebase Realtime Database and lets
 * callers wait for it to arrive. observeConfig attaches one value listener under a shared mutex.
 * Each data change stores the snapshot in cachedConfig and posts ConfigChangedSticky, and a
 * cancellation clears the listener so a later call can attach again. waitForConfig starts
 * observation if needed, then polls cachedConfig until it is set, falling back to a default
 * Configs on timeout.
 */
package app.nordeno.android.data.manager.cache

import app.nordeno.android.business.MutexStats
import app.nordeno.android.business.WaitFor
import app.firebase.database.FirebaseRefs
import app.firebase.database.StatsLogger
import app.deck.model.Configs
import app.nordeno.android.infrastructure.NordeNoApplication
import app.common.base.ConfigChangedSticky
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.infrastructure.io.Authentication
import app.nordeno.android.infrastructure.launchTask
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.google.firebase.perf.metrics.AddTrace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

object ConfigCache {

    /**
     * Written only from onDataChange, so it stays null until the first snapshot arrives; a
     * snapshot with no data sets it back to null.
     */
    var cachedConfig: Configs? = null
        private set

    /**
     * Non-null while a listener is attached; onCancelled resets it so observeConfig can attach a
     * new one.
     */
    private var listener: ValueEventListener? = null

    /** The cached config, or a default one while none has been received yet. */
    val config: Configs
        get() = cachedConfig ?: Configs()

    fun startObserveConfig() {
        launchTask("startObserveConfig") { observeConfig() }
    }

    @AddTrace(name = "observeConfig")
    suspend fun observeConfig() {
        // Unlocked fast path; the same check is repeated inside the lock so two concurrent callers
        // attach only one listener.
        if (listener != null) return

        // One mutex per key, shared app-wide through MutexStats
        val startTime = System.currentTimeMillis()
        // The map lookup is synchronized so that concurrent callers all get the same Mutex
        // instance for this key.
        val mutex = synchronized(MutexStats.mutexes) {
            MutexStats.mutexes.getOrPut("observeConfig") { Mutex(false) }
        }

        mutex.withLock {
            MutexStats.logMutexWait(startTime, "observeConfig")
            try {
                if (listener == null) {
                    val ref = FirebaseRefs.config
                    // addValueEventListener returns the listener it was given, so the field holds
                    // the attached listener.
                    listener = withContext(Dispatchers.IO + NordeNoApplication.exceptionHandler) {
                        ref.addValueEventListener(object : ValueEventListener {
                            override fun onCancelled(error: DatabaseError) {
                                listener = null
                                val title = "CONFIG.observeConfig"
                                val code = error.code
                                // These codes count as auth failures; any other code is always
                                // reported.
                                val isAuthError = code == DatabaseError.INVALID_TOKEN ||
                                    code == DatabaseError.EXPIRED_TOKEN ||
                                    code == DatabaseError.PERMISSION_DENIED
                                val exception = error.toException()
                                // Auth errors are reported only when a signed-in session had to be reset
                                val report = if (isAuthError) {
                                    if (Authentication.isLoggedIn()) {
                                        Authentication.signOut()
                                        true
                                    } else {
                                        false
                                    }
                                } else {
                                    true
                                }
                                if (report) {
                                    AnalyticsLogger.logException(Exception(title, exception), false)
                                }
                            }

                            override fun onDataChange(snapshot: DataSnapshot) {
                                // The stored value is updated before the event is posted, so
                                // subscribers that read config see the new document.
                                launchTask("RTobsDocTy") {
                                    StatsLogger.recordStat(
                                        "CONFIG.observeConfig",
                                        "config",
                                        StatsLogger.ActionType.Read,
                                        isRT = true
                                    )
                                    val doc = snapshot.getValue(Configs::class.java)
                                    cachedConfig = doc
                                    ConfigChangedSticky(doc).post()
                                }
                            }
                        })
                    }
                    AnalyticsLogger.logCrashlyticsMessage("Config observation started.", false)
                }
            } catch (e: Throwable) {
                // Failures are logged and swallowed, and listener stays null, so the next call
                // tries to attach again.
                NordeNoApplication.log(e, "observeConfig", false)
            }
        }
    }

    /**
     * timeOutSec is passed to WaitFor as the number of checks, with 250 ms between checks.
     */
    suspend fun waitForConfig(timeOutSec: Int): Configs {
        if (listener == null) observeConfig()

        var found: Configs? = null
        // The lambda keeps the last value it saw in found, so the result does not read
        // cachedConfig a second time.
        WaitFor.awaitSuccess(
            key = "memCachedConfig",
            checks = timeOutSec,
            delayMillis = 250,
            check = {
                found = cachedConfig
                found != null
            }
        )

        return if (found != null) {
            // found is a captured var, so Kotlin cannot smart-cast it, and the non-null assertion
            // is required.
            found!!
        } else {
            AnalyticsLogger.logException(Exception("WF.NULL memCachedConfig, timeout: $timeOutSec sec"), false)
            Configs()
        }
    }
}

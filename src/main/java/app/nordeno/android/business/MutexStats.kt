/*
 * Runs suspend blocks one at a time per name. Each name lazily gets one shared coroutine Mutex,
 * and a wait from call to lock that is longer than the configured limit is reported to
 * Crashlytics.
 */
package app.nordeno.android.business

import app.deck.model.Configs
import app.nordeno.android.data.manager.cache.ConfigCache
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.nordeno.android.infrastructure.NordeNoApplication
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

internal object MutexStats {
    val mutexes = mutableMapOf<String, Mutex>()
    val waitCounts = ConcurrentHashMap<String, AtomicInteger>()
    val waitTimes = ConcurrentHashMap<String, AtomicLong>()

    fun logMutexWait(start: Long, title: String) {
        val delay = System.currentTimeMillis() - start
        // Without a cached config, the limit comes from a default Configs.
        if(delay > (ConfigCache.config ?: Configs()).mutexLongLimit)
            AnalyticsLogger.logCrashlyticsMessage("MUTEX $title waited $delay ms", false)
    }

    /** Runs block under the mutex of this name; a failure is logged and gives null. */
    suspend fun <T> withMutexSuspend(name: String, block: suspend () -> T): T? {
        val start = System.currentTimeMillis()
        // The plain map is guarded by synchronized, so concurrent first calls for one name still
        // share a single Mutex.
        val mutex = synchronized(mutexes) { mutexes.getOrPut(name) { Mutex() } }
        return try {
            mutex.withLock {
                // start is taken before the lock is requested, so the measured delay includes the
                // time spent queued behind other holders.
                logMutexWait(start, name)
                block()
            }
        } catch (t: Throwable) {
            NordeNoApplication.log(t, name, false)
            // A block that itself returns null cannot be told apart from a failure.
            null
        }
    }
}

package app.nordeno.android.business

import app.deck.model.Configs
import app.nordeno.android.data.manager.cache.ConfigCache
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import kotlinx.coroutines.sync.Mutex
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

internal object MutexStats {
    val mutexes = mutableMapOf<String, Mutex>()
    val waitCounts = ConcurrentHashMap<String, AtomicInteger>()
    val waitTimes = ConcurrentHashMap<String, AtomicLong>()

    /**
     * start must be a System.currentTimeMillis value taken before waiting; only waits above the
     * limit are logged.
     */
    fun logMutexWait(start: Long, title: String) {
        val delay = System.currentTimeMillis() - start
        // With no cached config, the default Configs limit still applies.
        if(delay > (ConfigCache.config ?: Configs()).mutexLongLimit)
            AnalyticsLogger.logCrashlyticsMessage("MUTEX $title waited $delay ms", false)
    }
}

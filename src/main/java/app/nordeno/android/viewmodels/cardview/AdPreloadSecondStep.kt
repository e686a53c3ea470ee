package app.nordeno.android.viewmodels.cardview

import kotlinx.coroutines.delay

/** Waits [delayMillis] ms, then calls AdCache.preloadAdNativeIfNeeded(). */
class AdPreloadSecondStep(private val delayMillis: Long) {
    suspend fun execute() {
        // Cancellation during the wait throws here, so the preload is skipped.
        delay(delayMillis)
        AdCache.preloadAdNativeIfNeeded()
    }
}

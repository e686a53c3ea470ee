/*
 * Polls a suspend check until it passes or a budget runs out, reports the wait to analytics, and
 * times it with a Firebase Performance trace.
 */
package app.nordeno.android.business

import app.nordeno.android.infrastructure.io.AnalyticsLogger
import kotlinx.coroutines.delay

internal object WaitFor {
    suspend fun awaitSuccess(
        key: String,
        checks: Int = 5,
        delayMillis: Long = 250L,
        check: suspend () -> Boolean
    ): Boolean {
        val trace = com.google.firebase.perf.FirebasePerformance.startTrace("WaitFor.success")
        // Integer division: the defaults give 1000/250*5 = 20. The inclusive range makes 21
        // checks, each failed one followed by 250 ms, so a failure reports 5250 ms.
        val maxDelays = 1000L / delayMillis * checks
        var cDelay = 0L

        for(i in 0..maxDelays) {
            if(check()) {
                // A check that passes at once logs nothing.
                if(cDelay > 0)
                    AnalyticsLogger.logWaitingForCondition(key, cDelay, true)
                trace.stop()
                return true
            }
            delay(delayMillis)
            cDelay += delayMillis
        }

        AnalyticsLogger.logWaitingForCondition(key, cDelay, false)
        trace.stop()
        return false
    }
}

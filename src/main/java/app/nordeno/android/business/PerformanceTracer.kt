package app.nordeno.android.business

import com.google.firebase.perf.FirebasePerformance

/** Times a block as a performance trace of the given name. */
object PerformanceTracer {
    suspend fun <T> traceInlineSuspend(name: String, block: suspend () -> T): T {
        val trace = FirebasePerformance.startTrace(name)
        try {
            return block()
        } finally {
            trace.stop()
        }
    }
}

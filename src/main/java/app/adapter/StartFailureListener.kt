/*
 * Handles failures of tasks started without awaiting. An optional handler decides whether the
 * failure was handled, and its answer chooses how the failure is logged.
 */
package app.adapter

import app.nordeno.android.infrastructure.io.AnalyticsLogger
import com.google.android.gms.tasks.OnFailureListener
import app.nordeno.android.infrastructure.NordeNoApplication

class StartFailureListener(
    private val exceptionHandler: ((Exception) -> ErrorHandled?)?,
    private val taskName: String,
    private val logFailures: Boolean
) : OnFailureListener {

    override fun onFailure(it: Exception) {
        var handled: ErrorHandled? = null
        if (exceptionHandler != null) {
            val s = "TaskExtensions.startWithNoReturn exceptionHandler $taskName"
            // If the handler throws, that throw is logged and handled stays null, so the failure
            // is treated as unhandled.
            try {
                handled = exceptionHandler.invoke(it)
            } catch (t: Throwable) {
                NordeNoApplication.log(t, s, false)
            }
        }
        if (handled?.handled == true) {
            AnalyticsLogger.logException(Exception("TASK FAILED (silent) [$taskName]", it))
        } else {
            // Unhandled failures, including a null handler, go to the application log with the
            // caller's logFailures flag.
            NordeNoApplication.log(it, "TASK FAILED (silent) [$taskName]", logFailures)
        }
    }
}

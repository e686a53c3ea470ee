/*
 * Connects a failed Play services task to a suspended coroutine. The optional handler is asked
 * first, and its answer together with the read source decides whether the failure is reported or
 * logged silently. The continuation then always resumes with the original exception.
 */
package app.adapter

import app.nordeno.android.infrastructure.io.AnalyticsLogger
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.Source
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException
import app.nordeno.android.infrastructure.NordeNoApplication

class AwaitFailureListener(
    private val continuation: CancellableContinuation<Any?>,
    task: Task<*>,
    private val taskName: String,
    private val exceptionHandler: ((Exception) -> ErrorHandled?)?,
    private val priority: Source?,
    private val logFailures: Boolean
) : OnFailureListener {
    override fun onFailure(throwable: Exception) {
        // Runs inside the try below, so a throw from the handler or from logging cannot keep the
        // continuation from resuming.
        fun execute() {
            var handled: ErrorHandled? = null
            if (exceptionHandler != null) {
                val s = "TaskExtensions.await exceptionHandler $taskName"
                try {
                    handled = exceptionHandler.invoke(throwable)
                } catch (t: Throwable) {
                    NordeNoApplication.log(t, s, false)
                }
            }
            // Unhandled failures of default-source tasks are reported; everything else is only logged silently.
            if (handled?.handled != true && (priority ?: Source.DEFAULT) == Source.DEFAULT) {
                // Example: the handler returns null and priority is null, so priority counts as
                // DEFAULT and the failure is logged here with logFailures; a Source.CACHE read
                // would take the else branch.
                NordeNoApplication.log(throwable, "TASK FAILURE [$taskName]", logFailures)
            } else {
                AnalyticsLogger.logException(Exception("TASK FAILED (silent) [$taskName]", throwable))
            }
        }

        try {
            execute()
        } catch (t: Throwable) {
            NordeNoApplication.log(t, "TaskExtensions.await failureListener $taskName", false)
        }
        continuation.resumeWithException(throwable)
    }
}

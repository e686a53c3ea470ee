/*
 * Handles cancellation of a task that a coroutine is awaiting. It logs a Crashlytics message
 * naming the task, then cancels the continuation so the waiting coroutine ends as cancelled.
 */
package app.adapter

import app.nordeno.android.infrastructure.io.AnalyticsLogger
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.Source
import kotlinx.coroutines.CancellableContinuation

class CancelTaskListener(
    private val continuation: CancellableContinuation<Any?>,
    task: Task<*>,
    private val taskName: String,
    private val exceptionHandler: ((Exception) -> ErrorHandled?)?,
    priority: Source?,
    logFailures: Boolean
) : OnCanceledListener {
    override fun onCanceled() {
        AnalyticsLogger.logCrashlyticsMessage("TASK CANCELED [$taskName]", false)
        continuation.cancel()
    }
}

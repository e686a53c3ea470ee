/*
 * Awaits a task through awaitTask, then checks the task's own state. If it succeeded, its result
 * goes to the optional successHandler and true is returned; otherwise false.
 */
package app.adapter

import app.nordeno.android.infrastructure.awaitTask
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CoroutineScope

//    IO: startIOCoroutine(scope, task, taskName, successHandler, failureHandler, logFailures)
suspend fun startIOCoroutine(
    scope: CoroutineScope,
    task: Task<Any?>,
    taskName: String,
    successHandler: ((Any?) -> Unit)?,
    failureHandler: ((Exception) -> ErrorHandled?)?,
    logFailures: Boolean
): Boolean {
    task.awaitTask(taskName, onError = failureHandler, logFailures = logFailures)
    return task.isSuccessful.also { if (it) successHandler?.invoke(task.result) }
}

/*
 * Awaits a task through awaitTask with no source priority and the caller's logFailures flag; any
 * throwable that escapes the wait is logged and becomes a null result.
 */
package app.adapter

import app.nordeno.android.infrastructure.awaitTask
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CoroutineScope
import app.nordeno.android.infrastructure.NordeNoApplication

//    IO: awaitIOSilentCoroutine(scope, task, taskName, exceptionHandler, logFailures)
suspend fun awaitIOSilentCoroutine(
    @Suppress("UNUSED_PARAMETER")
    scope: CoroutineScope,
    task: Task<Any?>,
    taskName: String,
    exceptionHandler: ((Exception) -> ErrorHandled?)?,
    logFailures: Boolean
): Any? {
    val s = "awaitIO: $taskName"
    try {
        return task.awaitTask(taskName, null, exceptionHandler, logFailures)
    } catch (t: Throwable) {
        NordeNoApplication.log(t, s, false)
        // Callers cannot tell this null from a task that succeeded with null.
        return null
    }
}

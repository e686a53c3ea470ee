/*
 * Awaits a Play services task through awaitTask with no source priority and no failure logging;
 * anything thrown is logged and turned into a null result.
 */
package app.adapter

import app.nordeno.android.infrastructure.awaitTask
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CoroutineScope
import app.nordeno.android.infrastructure.NordeNoApplication

//    BG: awaitBackgroundCoroutine(scope, task, taskName, exceptionHandler)
suspend fun awaitBackgroundCoroutine(
    @Suppress("UNUSED_PARAMETER")
    scope: CoroutineScope,
    task: Task<Any?>,
    taskName: String,
    exceptionHandler: ((Exception) -> ErrorHandled?)?
): Any? {
    val s = "awaitBG: $taskName"
    try {
        return task.awaitTask(taskName, null, exceptionHandler, false)
    } catch (t: Throwable) {
        NordeNoApplication.log(t, s, false)
        // This null looks the same to callers as a task that succeeded with null.
        return null
    }
}

package app.adapter

import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CoroutineScope

//    BG: startBackgroundCoroutine(scope, task, taskName, successHandler, failureHandler, logFailures)
suspend fun startBackgroundCoroutine(
    scope: CoroutineScope,
    task: Task<Any?>,
    taskName: String,
    successHandler: ((Any?) -> Unit)?,
    failureHandler: ((Exception) -> ErrorHandled?)?,
    logFailures: Boolean
): Boolean {
    // Returns startTask's Boolean unchanged; the IO variant makes the identical call.
    return startTask(task, taskName, successHandler, failureHandler, logFailures)
}

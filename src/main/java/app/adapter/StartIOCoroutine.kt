package app.adapter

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
): Boolean = startTask(task, taskName, successHandler, failureHandler, logFailures)

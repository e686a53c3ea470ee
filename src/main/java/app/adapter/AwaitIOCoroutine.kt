package app.adapter

import app.nordeno.android.infrastructure.awaitTask
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.Source
import kotlinx.coroutines.CoroutineScope

//    IO: awaitIOCoroutine(scope, task, taskName, priority, exceptionHandler, logFailures)
@Suppress("UNUSED_PARAMETER")
suspend fun awaitIOCoroutine(
    scope: CoroutineScope,
    task: Task<Any?>,
    taskName: String,
    priority: Source?,
    exceptionHandler: ((Exception) -> ErrorHandled?)?,
    logFailures: Boolean
): Any? = task.awaitTask(taskName, priority, exceptionHandler, logFailures)

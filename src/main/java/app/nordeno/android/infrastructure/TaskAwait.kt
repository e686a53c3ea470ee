package app.nordeno.android.infrastructure

import app.adapter.ErrorHandled
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.Source
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Waits for the task. On failure returns null: onError may mark the error handled, otherwise it
 * is logged under name (unless logFailures is off). source only names the read in the log.
 */
suspend fun <T> Task<T>.awaitTask(
    name: String,
    source: Source? = null,
    onError: ((Exception) -> ErrorHandled?)? = null,
    logFailures: Boolean = true
): T? {
    val result: Result<T?> = suspendCancellableCoroutine { continuation ->
        addOnCompleteListener { task ->
            if (task.isSuccessful) continuation.resume(Result.success(task.result))
            else continuation.resume(Result.failure(task.exception ?: IllegalStateException(name)))
        }
    }
    return result.getOrElse { t ->
        val exception = t as? Exception ?: Exception(t)
        val handled = onError?.invoke(exception)?.handled == true
        if (!handled && logFailures) {
            NordeNoApplication.log(exception, if (source == null) name else "$name - source: $source", false)
        }
        null
    }
}

/*
 * Resumes a suspended coroutine with the value of a successful task, passed through unchanged as
 * Any?.
 */
package app.adapter

import com.google.android.gms.tasks.OnSuccessListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class AwaitSuccessListener<TResult>(
    private val continuation: CancellableContinuation<Any?>
) : OnSuccessListener<TResult> {
    override fun onSuccess(result: TResult) {
        continuation.resume(result)
    }
}

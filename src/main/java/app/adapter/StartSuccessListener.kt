/*
 * Passes a successful task's result to an optional handler. Without a handler it does nothing, and
 * a throw from the handler is logged instead of propagated.
 */
package app.adapter

import com.google.android.gms.tasks.OnSuccessListener
import app.nordeno.android.infrastructure.NordeNoApplication

class StartSuccessListener<TResult>(
    private val successHandler: ((TResult) -> Unit)?,
    private val taskName: String
) : OnSuccessListener<TResult> {
    override fun onSuccess(result: TResult) {
        successHandler ?: return

        val s = "TaskExtensions.startWithNoReturn successHandler $taskName"
        try {
            successHandler.invoke(result)
        } catch (t: Throwable) {
            NordeNoApplication.log(t, s, false)
        }
    }
}

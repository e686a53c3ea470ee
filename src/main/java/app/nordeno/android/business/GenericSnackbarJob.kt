/*
 * Shows a long-duration Material snackbar on a given view, with an optional action button, inside
 * a time limit. execute opens a supervisor scope and a timeout of timeoutSeconds, then calls
 * showSnackbar either directly, when the current thread is named "main" and Dispatchers.Main
 * prints as "Main", or after switching to Dispatchers.Main with the application's exception
 * handler. Throwables caught around showing are logged under "showGenericSnackbar", and anything
 * escaping the timeout block is logged under "job-" plus jobId, so execute does not rethrow.
 */
package app.nordeno.android.business

import android.view.View
import app.nordeno.android.infrastructure.NordeNoApplication
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * Job that shows a snackbar within a time limit.
 */
internal class GenericSnackbarJob(
    private val jobId: String,
    private val timeoutSeconds: Int,
    private val view: View,
    private val message: String,
    private val actionText: String?,
    private val onAction: (() -> Unit)?
) {
    suspend fun CoroutineScope.execute() {
        supervisorScope {
            val jobName = "job-$jobId"
            try {
                // Int times Long gives a Long, so 5 seconds becomes 5000 ms with no Int overflow;
                // zero or less times out at once, which the outer catch logs.
                withTimeout(timeoutSeconds * 1000L) {
                    try {
                        // Already on the main thread: show the snackbar directly
                        if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "Main") {
                            showSnackbar()
                        } else {
                            withContext(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
                                showSnackbar()
                            }
                        }
                    } catch (e: Throwable) {
                        NordeNoApplication.log(e, "showGenericSnackbar", false)
                    }
                }
            } catch (e: Throwable) {
                NordeNoApplication.log(e, jobName, false)
            }
        }
    }

    /**
     * The action is attached only when actionText is non-null; with a null onAction the button
     * still appears but its click runs nothing.
     */
    private fun showSnackbar() {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).also {
            if (actionText != null) {
                it.setAction(actionText) {
                    onAction?.invoke()
                }
            }
            it.show()
        }
    }
}

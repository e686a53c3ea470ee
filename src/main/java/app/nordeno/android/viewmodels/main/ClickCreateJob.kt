/*
 * Runs the EvleRelViewModel create-click handler inside a child coroutine scope. It passes the
 * weakly held MainViewModel, the view and the argument. Any failure is logged and not rethrown, so
 * the calling coroutine never gets an exception from this job.
 */
package app.nordeno.android.viewmodels.main

import android.view.View
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.viewmodels.evlerel.EvleRelViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import java.lang.ref.WeakReference

internal class ClickCreateJob(
    private val name: String,
    private val viewModelRef: WeakReference<MainViewModel>,
    private val view: View,
    private val arg: String
) {
    suspend operator fun invoke(coroutine: CoroutineScope) {
        coroutineScope {
            // A failure while reporting the click error is reported under the job name
            try {
                try {
                    EvleRelViewModel.onClickCreate(viewModelRef, view, arg)
                } catch (throwable: Throwable) {
                    // Swallowing the error here lets coroutineScope finish normally after a failed
                    // click.
                    NordeNoApplication.log(throwable, "onClickCreate_MainViewModel", false)
                }
            } catch (jobThrowable: Throwable) {
                NordeNoApplication.log(jobThrowable, "job-$name", false)
            }
        }
    }
}

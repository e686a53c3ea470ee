/*
 * Calls notifyUserAboutStartingPractice on the view model inside a child scope. Any failure is
 * logged under "job-" plus the job name instead of being rethrown.
 */
package app.nordeno.android.viewmodels.main

import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

internal class RefreshJob(
    private val name: String,
    private val viewModel: MainViewModel
) {
    suspend operator fun invoke(coroutine: CoroutineScope) {
        coroutineScope {
            try {
                viewModel.notifyUserAboutStartingPractice()
            } catch (throwable: Throwable) {
                NordeNoApplication.log(throwable, "job-$name", false)
            }
        }
    }
}

/*
 * Reloads the view model's deck items from the sticky state's current and changed heads, then lets
 * it handle start parameters only for a logged-in user.
 */
package app.nordeno.android.viewmodels.main

import app.nordeno.android.business.MutexStats
import app.nordeno.android.infrastructure.NordeNoApplication
import app.common.base.DeckHeadUsagesChangedSticky
import app.nordeno.android.infrastructure.io.Authentication
import kotlinx.coroutines.coroutineScope

class DeckHeadUsagesStickyJob(
    private val jobId: String,
    private val viewModel: MainViewModel,
    private val state: DeckHeadUsagesChangedSticky,
) {
    suspend fun run() = coroutineScope {
        val _mutexStats_ = MutexStats
        val jobAlias = "job-$jobId"
        try {
            viewModel.reloadDeckItems(state.currentHeads, state.changedHeads)
            if (Authentication.isLoggedIn()) {
                viewModel.handleStartParams()
            }
        } catch (e: Throwable) {
            // Logged with false as the third argument and not rethrown, so a failed reload or
            // start-parameter step never reaches the caller of run.
            NordeNoApplication.log(e, jobAlias, false)
        }
    }
}

package app.nordeno.android.viewmodels.deckview

import app.nordeno.android.infrastructure.NordeNoApplication
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

/**
 * Background job that publishes a change of the downloaded state to the view model's
 * live data.
 *
 *   • When editing is enabled and the deck is not [downloaded], it first waits 2 seconds.
 *   • A downloaded deck clears the loading flag and the side lock; otherwise, when a
 *     [previousState] is given, that state is restored and buttons and descriptions are
 *     updated.
 *   • Finally [DeckViewViewModel.showFirstUsageHelp] is run for a deck that is not
 *     downloaded while loading is (or was) set.
 *
 * Failures are logged to the crash logger.
 */
class DownloadedStateJob(
    private val jobName: String,
    private val viewModel: DeckViewViewModel,
    private val downloaded: Boolean,
    private val previousState: Boolean?
) {

    suspend fun run() {
        coroutineScope {
            val name = "job-" + jobName
            try {
                if (viewModel.editEnabled.value == true && !downloaded) {
                    // If this delay throws, including on cancellation, nothing is published and
                    // the first-usage step is skipped.
                    delay(2000L)
                }
            } catch (t: Throwable) {
                NordeNoApplication.log(t, name, false)
                return@coroutineScope
            }

            try {
                viewModel.editEnabled.postValue(downloaded)
                if (downloaded) {
                    viewModel.loadingFlag.postValue(false)
                    viewModel.sideLocked.postValue(false)
                } else if (previousState != null) {
                    viewModel.loadingFlag.postValue(previousState)
                    // This equals !previousState, so a previous state of false locks the side and
                    // true unlocks it.
                    viewModel.sideLocked.postValue(true.takeIf { !previousState } ?: false)
                    viewModel.updateButtonsAndDescriptions(null)
                }
            } catch (t: Throwable) {
                try {
                    // If logging itself fails, the second failure is logged under the job name and
                    // the first-usage step is skipped; otherwise that step still runs.
                    NordeNoApplication.log(t, "setDownloadedState_DeckViewViewModel", false)
                } catch (t2: Throwable) {
                    NordeNoApplication.log(t2, name, false)
                    return@coroutineScope
                }
            }

            try {
                // With no previousState, the current loading flag decides, e.g. null state and
                // loading true gives true.
                val firstLock = if (previousState == true) true else (previousState == null && viewModel.loadingFlag.value == true)
                if (!downloaded && firstLock) {
                    viewModel.showFirstUsageHelpIfNeeded()
                }
            } catch (t: Throwable) {
                NordeNoApplication.log(t, name, false)
            }
        }
    }
}

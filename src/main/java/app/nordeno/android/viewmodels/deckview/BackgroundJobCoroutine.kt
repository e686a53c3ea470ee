package app.nordeno.android.viewmodels.deckview

import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import kotlinx.coroutines.coroutineScope

/**
 * Background job that loads the deck for the deck view and then runs
 * [DeckViewViewModel.subscribeHandlers].
 *
 *   • When a [sharingId] is given, the deck is loaded from it.
 *   • Otherwise [DeckViewViewModel.openedDeckId] is used, restored from the saved state
 *     when it is not set yet.
 *
 * Any failure is logged to the crash logger under the job's name.
 */
class BackgroundJobCoroutine(
    private val jobName: String,
    private val viewModel: DeckViewViewModel,
    private val sharingId: String?
) {

    suspend fun run() {
        coroutineScope {
            // Failures are logged under this "job-" prefixed name, not the bare job name.
            val name = "job-" + jobName
            try {
                when {
                    sharingId != null -> {
                        viewModel.getDeckFromSharingAndSubscribeHandlers(sharingId)
                    }
                    else -> {
                        // lastDeckId lives on DeckViewViewModel, not on this instance, so the
                        // saved state is read only while it is still null.
                        if (DeckViewViewModel.openedDeckId == null) {
                            val state = viewModel.savedState
                            // A missing state or missing "id" gives null; a non-String "id" throws
                            // and is logged below.
                            val restored = if (state != null) state.get<String?>("id") else null
                            DeckViewViewModel.openedDeckId = restored
                            AnalyticsLogger.logViewModelRestore("deckview", restored != null)
                        }
                        // This may be null when nothing could be restored.
                        viewModel.deckId = DeckViewViewModel.openedDeckId
                        viewModel.subscribeHandlers()
                    }
                }
            } catch (t: Throwable) {
                NordeNoApplication.log(t, name, false)
            }
        }
    }
}

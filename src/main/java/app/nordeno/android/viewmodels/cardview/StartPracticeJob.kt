/*
 * Starts practice by logging an analytics event and then asking the view model to load its state.
 * Any throwable is caught and logged under the deck-name tag.
 */
package app.nordeno.android.viewmodels.cardview

import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import kotlinx.coroutines.coroutineScope

class StartPracticeJob(
    private val deckName: String,
    private val viewModel: CardViewViewModel
) {
    suspend fun run() {
        coroutineScope {
            val javaClass = "job-$deckName".toString()
            try {
                // The event is logged first, so it is recorded even when loadState fails.
                AnalyticsLogger.logEventValue("fd_flag_start_practice", null)
                viewModel.loadState()
            } catch (e: Throwable) {
                NordeNoApplication.log(e, javaClass, false)
            }
        }
    }
}

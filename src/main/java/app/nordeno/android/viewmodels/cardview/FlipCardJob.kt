/*
 * Flips the shown card by asking the activity held by the view model to rotate it. The callback
 * handed to rotateCard raises the card's flip count and logs a flip event keyed by the card's
 * unique ID.
 */
package app.nordeno.android.viewmodels.cardview

import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import kotlinx.coroutines.coroutineScope

class FlipCardJob(
    private val deckName: String,
    private val card: CardViewCardViewModel,
    private val viewModel: CardViewViewModel
) {
    suspend fun run() {
        coroutineScope {
            val javaClass = "job-$deckName".toString()
            try {
                // issue the flip animation on activity
                viewModel.activityRef?.get()?.rotateCard {
                    // A separate try means a failure in the callback is logged under its own tag.
                    try {
                        card.flipCount = card.flipCount + 1
                        AnalyticsLogger.logCardEvent("fd_card_flip", card.generateUniqueID())
                    } catch (e: Throwable) {
                        NordeNoApplication.log(e, "cardviewVM rotate middle action", false)
                    }
                }
            } catch (e: Throwable) {
                NordeNoApplication.log(e, javaClass, false)
            }
        }
    }
}

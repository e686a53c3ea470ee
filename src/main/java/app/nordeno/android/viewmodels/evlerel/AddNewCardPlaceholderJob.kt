/*
 * Calls addCard(null) on the view model unless it already holds more than 100000 cards, in which
 * case it shows a too-many-cards message instead.
 */
package app.nordeno.android.viewmodels.evlerel

import app.nordeno.android.basic.R
import app.nordeno.android.business.MessageDisplay
import app.nordeno.android.infrastructure.NordeNoApplication

internal class AddNewCardPlaceholderJob(
    private val viewModel: EvleRelViewModel,
) {
    val tagBase = "addNewCardPlaceholderToCards_EvleRelViewModel (addNewCardFun"

    suspend fun run() {
        var tag1 = tagBase + ")"
        try
        {
            // At exactly 100000 cards the add still runs, so a deck can reach 100001.
            if (viewModel.cards.toList().size > 100000) {
                MessageDisplay.launchUntitledJob(
                    "edittoomuch",
                    R.string.deck_too_much_card
                )
                return
            }

            viewModel.addCard(null)
        }
        catch (e: Throwable)
        {
            // Failures are reported instead of propagated to the caller
            NordeNoApplication.log(e, tag1, false)
        }
    }
}

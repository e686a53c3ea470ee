/*
 * Shows a report popup for a card in deck view, but only when the deck is not marked as the user's
 * own. Reporting sends the card's deck and card IDs to ReportAbuseViewModel.
 */
package app.nordeno.android.ui.callback

import android.view.View
import androidx.appcompat.widget.PopupMenu
import app.deck.local.Side
import app.nordeno.android.basic.R
import app.nordeno.android.view.DeckViewActivity
import app.nordeno.android.viewmodels.deckview.DeckViewViewModel
import app.reportabuse.jobs.ReportAbuseViewModel

class DeckViewCardMenu(private val activity: DeckViewActivity,
                       private val anchor:View,
                       private val cardInfo: Side
):Runnable {

    override fun run() {
        val vm = activity.getViewModel() as DeckViewViewModel?
        val visible = vm?.isOwnDeck?.value != true
        if(!visible)
            return

        val pop = PopupMenu(anchor.context, anchor)
        pop.menuInflater.inflate(R.menu.deckview_cardmenu, pop.menu)

        pop.setOnMenuItemClickListener {
            if(it.itemId == R.id.deckview_cardmenu_report) {
                // Card reports pass null as the comment ID, where comment reports pass the
                // comment's own ID.
                ReportAbuseViewModel.reportAbuse(activity.getCoroutineScope(), cardInfo.deckid, cardInfo.cardid, null)
            }

            return@setOnMenuItemClickListener true
        }

        pop.menu.findItem(R.id.deckview_cardmenu_report)?.isVisible = visible

        pop.show()
    }
}

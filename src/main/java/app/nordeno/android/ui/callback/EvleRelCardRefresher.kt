/*
 * Redraws one card in the cards list by telling the RecyclerView's adapter that the item at
 * position changed. The !! throws if the list is missing, and a null adapter is skipped.
 */
package app.nordeno.android.ui.callback

import androidx.recyclerview.widget.RecyclerView
import app.common.base.CardContentEdited
import app.nordeno.android.basic.R
import app.nordeno.android.view.EvleRelActivity

class EvleRelCardRefresher(private val position:Int, private val activity: EvleRelActivity, cardEvent: CardContentEdited):Runnable {
    override fun run() {
        activity.findViewById<RecyclerView>(R.id.evlerel_cards_recyclerView)!!.adapter?.notifyItemChanged(position)
    }
}

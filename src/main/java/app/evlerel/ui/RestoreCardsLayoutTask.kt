/*
 * Reapplies the cards list layout state that EvleRelCardsFragment.onStop put in the shared view
 * model's attributes; with no saved entry it does nothing, and with no view the ?. chain skips it.
 */
package app.evlerel.ui

import android.os.Parcelable
import androidx.recyclerview.widget.RecyclerView
import app.nordeno.android.basic.R

/**
 * Restores the saved layout state of the cards list.
 */
class RestoreCardsLayoutTask(val fragment: EvleRelCardsFragment) : Runnable {

    override fun run() {
        if (fragment.deckViewModel.attributes.containsKey("deckcardsfragment.recycler.layout")) {
            fragment.view?.findViewById<RecyclerView>(R.id.evlerel_cards_recyclerView)
                ?.layoutManager?.onRestoreInstanceState(
                    fragment.deckViewModel.attributes["deckcardsfragment.recycler.layout"] as Parcelable
                )
        }
    }
}

package app.evlerel.ui

import androidx.recyclerview.widget.RecyclerView
import app.nordeno.android.basic.R

/**
 * Scrolls the cards list to the top and focuses its first item.
 */
class ScrollToTopTask(val fragment: EvleRelCardsFragment) : Runnable {

    /**
     * Both lookups do nothing when the fragment has no view. Focus goes to the list's child at
     * index 0.
     */
    override fun run() {
        fragment.view?.findViewById<RecyclerView>(R.id.evlerel_cards_recyclerView)
            ?.let { (it).scrollToPosition(0) }
        (fragment.view?.findViewById<RecyclerView>(R.id.evlerel_cards_recyclerView))
            ?.let { rv -> rv.post { rv.getChildAt(0)?.requestFocus() } }
    }
}

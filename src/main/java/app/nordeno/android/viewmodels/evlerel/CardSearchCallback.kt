/*
 * Reacts to property changes by passing the view model's search text to the filter of the cards
 * list adapter in the current activity, so the list follows the text as it changes. Errors are
 * logged rather than rethrown.
 */
package app.nordeno.android.viewmodels.evlerel

import android.widget.Filterable
import androidx.databinding.Observable
import androidx.recyclerview.widget.RecyclerView
import app.nordeno.android.basic.R
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.view.EvleRelActivity

internal class CardSearchCallback(private val viewModel: DeckCardViewModel): Observable.OnPropertyChangedCallback() {

    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        try {
            // Does nothing unless the current activity is a EvleRelActivity with a cards tab.
            val activity = AppHelper.activityRef?.get() as? EvleRelActivity
            val cardsTab = activity?.cardsTab
            if (cardsTab != null) {
                // A null search text becomes an empty string, which is passed to the filter
                // unchanged.
                val searchText = viewModel.searchText.get()?: ""
                try {
                    (cardsTab.view?.findViewById<RecyclerView>(R.id.evlerel_cards_recyclerView)?.adapter as? Filterable)?.filter?.filter(searchText)
                } catch (e: Throwable) {
                    NordeNoApplication.log(e, "EvleRelCardsFragment.filterCards", false)
                }
            }
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "cardSearchTextChangedCallback", false)
        }
    }
}

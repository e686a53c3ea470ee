/*
 * Holds the observable list of deck gallery view models and a no-results flag for the galleries
 * screen. A login state change restarts a Firestore listener on the owned decks. Each snapshot is
 * posted to the main thread and merged into the list by reloadDecks, which drops vanished decks,
 * updates surviving ones, inserts new ones in title order and keeps an own-deck placeholder last.
 * Search events from the event bus set the flag and log analytics. onCleared undoes every
 * registration made by init and by the galleries.
 */
package app.galleries.deckhead

import android.view.View
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.viewModelScope
import app.nordeno.android.infrastructure.isNotIn
import app.nordeno.android.infrastructure.asReference
import app.common.base.EventBus
import app.common.base.LoginStateEvent
import app.deck.model.DeckHead
import app.nordeno.android.data.manager.firestore.DeckHeadDataManager
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.viewmodel.BaseViewModel
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.perf.FirebasePerformance
import com.algolia.instantsearch.events.ErrorEvent
import com.algolia.instantsearch.events.ResultEvent
import com.algolia.instantsearch.events.SearchEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import app.common.base.EventBusHolder

/**
 * MVVM model for displaying the set of Deck galleries
 */
class GalleriesViewModel : BaseViewModel() {

    private var subscription: ListenerRegistration? = null
    val galleries = ObservableArrayList<DeckHeadGalleriesViewModel>()
    val noResults = ObservableBoolean(false)

    init {
        try {
            // A registration failure is logged instead of thrown, so construction still finishes.
            EventBusHolder.getEventBus()?.register(this)
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "Events.register", false)
        }
        // The list starts with just the own-deck placeholder; the first reloadDecks sees that
        // every entry is own-deck and resets it before filling in real decks.
        galleries.add(DeckHeadGalleriesViewModel(asReference(), null, true))
        // Subscribe to login state changes; the timed global job only runs for sticky registrations
        val sticky: Boolean? = null
        EventBus.registerToBus(this, LoginStateEvent::class.java, sticky == false) { onLoginStateChanged() }
        if (sticky == true) {
            GlobalScope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
                TimedGlobalJob("bg-global(60)-ev-reg", 60, ::onLoginStateChanged).run()
            }
        }
    }

    /// Initial handling

    private fun onLoginStateChanged() {
        // The reload starts on Default; the snapshot callback later switches to Main for list
        // changes.
        viewModelScope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
            reloadListener()
        }
    }

    suspend fun reloadListener() {
        // Removing the previous registration first leaves at most one Firestore listener feeding
        // this model after repeated login changes.
        subscription?.remove()
        subscription = DeckHeadDataManager.observeOwnedDeckHeads(OwnedDecksCallback())
    }

    /**
     * Clean up listener & subscription
     */
    override fun onCleared() {
        try {
            EventBusHolder.getEventBus()?.unregister(this)
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "Events.unregister", false)
        }
        // Both buses are unregistered because init registered with each of them.
        EventBus.unregister(this)
        subscription?.remove()
        subscription = null
        // Each gallery is unregistered before the list is cleared, so none stays subscribed after
        // the model is gone.
        for (g: DeckHeadGalleriesViewModel in galleries) {
            EventBus.unregister(g)
        }
        galleries.clear()
        super.onCleared()
    }

    /**
     * Listener for observed changes of the owned decks: reloads the gallery view models
     */
    inner class OwnedDecksCallback : (List<DeckHead>) -> Unit {
        override fun invoke(decks: List<DeckHead>) {
            // Snapshots are merged on the main dispatcher, so list mutations and their observable
            // change notifications happen there.
            viewModelScope.launch(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
                reloadDecks(this@GalleriesViewModel, decks)
            }
        }
    }

    /**
     * Log a search error
     */
    @Subscribe
    fun onErrorEvent(event: ErrorEvent) {
        AnalyticsLogger.logException(event.error, false)
    }

    /// Searching

    /**
     * Update searching status on cards list and log the search
     */
    @Subscribe
    fun onResultEvent(event: ResultEvent) {
        val query = event.query.query
        // Only set when the query is null or empty and event.results.nbHits is above zero; any other result
        // clears it.
        noResults.set((query == null || query.isEmpty()) && event.results.nbHits > 0)
        // A null query is logged as an empty search term.
        AnalyticsLogger.logAnalyticsEvent("search", *arrayOf("search_term" to (event.query.query ?: "")), isMeta = false)
    }

    /**
     * Set whether a search has been done yet
     */
    @Subscribe
    fun onSearchEvent(event: SearchEvent) {
        val query = event.query.query
        // An empty or null query sets the flag, and any non-empty query clears it.
        noResults.set(query == null || query.isEmpty())
    }

    /**
     * Collapses the app bar when a view gains focus
     */
    val focusListener: View.OnFocusChangeListener = AppBarFocusListener

    companion object {
        const val zero = 0

        @Suppress("NAME_SHADOWING")
        fun reloadDecks(vm: GalleriesViewModel, decks: List<DeckHead>?) {
            with (FirebasePerformance.startTrace("reloadDecks_GalleriesViewModel")) {

                try {
                        /// remove existing but not-in-new

                        val galleries = vm.galleries
                        // all is also true for an empty list, so an empty list or one holding only
                        // placeholders is reset; a placeholder is appended again at the end.
                        if (galleries.all { g ->
                                    g.isOwnDeck
                                }) {
                            for (g in galleries) {
                                EventBus.unregister(g)
                            }
                            galleries.clear()
                        }
                        val deckIds = decks?.map { it.deckID }?.toList() ?: listOf()
                        // This snapshot is taken after the reset but before removals. Removed ids
                        // are absent from deckIds anyway, so it still shows which incoming decks
                        // already have a gallery.
                        val galleryDeckIds = galleries.map { it.deckId.get() }.toList()
                        // Own-deck placeholders are never removed here, whatever their deck id.
                        for (g in galleries.filter { it.deckId.get() isNotIn deckIds && !it.isOwnDeck }.toList()) {
                            galleries.remove(g)
                            EventBus.unregister(g)
                        }

                        /// update details of existing galleries that are still present

                        for (g in galleries) {
                            // Galleries with no matching incoming deck are left unchanged.
                            val d = decks?.firstOrNull { d: DeckHead -> d.deckID == g.deckId.get() }
                            d?.let {
                                g.setDeck(it)
                            }
                        }

                        /// add new decks instead of clear-reset to maintain ordering

                        val missingDecks = decks?.filter { d: DeckHead -> d.deckID isNotIn galleryDeckIds }?.toList()
                        missingDecks?.forEach { d ->
                            val g = DeckHeadGalleriesViewModel(
                                    vm.asReference(), d, false)
                            // The search runs on the list without own-deck entries, keyed by title
                            // plus id. For example, existing Alpha and Gamma with new Beta return
                            // -2, giving insertIdx 1. A non-negative result means an equal key
                            // already exists, and that deck is skipped.
                            val insertionIdx = galleries.filterNot { it.isOwnDeck }.binarySearch(comparison = DeckTitleComparator(d))
                            if (insertionIdx < 0) {
                                val insertIdx = -(insertionIdx + 1)
                                galleries.add(insertIdx, g)
                            }
                        }

                        /// examine the last, which should be the placeholder for the new deck button / ownDeck placeholder

                        val finalCellIdx = galleries.lastOrNull()
                        // An empty list, or one whose last entry is a real deck, gets a fresh
                        // own-deck placeholder appended, so the new-deck cell stays last.
                        if (finalCellIdx == null || !finalCellIdx.isOwnDeck) {
                            galleries.add(DeckHeadGalleriesViewModel(
                                    vm.asReference(),
                                    null,
                                    true))
                        }
                } catch (bwsx: Throwable) {
                    NordeNoApplication.log(bwsx, "reloadDecks_GalleriesViewModel", false)
                }

                // Every throwable is caught above, so the trace is stopped even when the merge
                // fails.
                stop()
            }
        }
    }
}

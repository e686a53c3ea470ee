/*
 * Backs one deck head row in the galleries list with observable fields for data binding. setDeck
 * fills every field from a DeckHead and falls back to defaults when it is null. setDeckId
 * subscribes to head-usage events so that isUsedByGalleries tracks whether this deck is among the
 * heads in use. On click, handleOnClick takes the held deck or fetches it by id, passes the id,
 * title and description to the deck view through static fields, then asks the galleries activity
 * to open it.
 */
package app.galleries.deckhead

import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import app.nordeno.android.basic.R
import app.nordeno.android.business.LanguageNames
import app.nordeno.android.business.MessageDisplay
import app.firebase.database.FirestoreDB
import app.nordeno.android.data.manager.firestore.GetHeadTask
import app.deck.model.DeckHead
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.common.base.EventBus
import app.common.base.FetchPolicy
import app.nordeno.android.view.GalleriesActivity
import app.viewmodel.RootViewModelRef
import app.nordeno.android.viewmodels.deckview.DeckViewViewModel
import com.google.firebase.perf.metrics.AddTrace
import java.lang.ref.WeakReference
import app.common.base.DeckHeadUsagesChangedSticky

/**
 * isOwnDeck is fixed at construction and only selects the row layout in getIndex.
 */
class DeckHeadGalleriesViewModel(galleriesViewModel: WeakReference<GalleriesViewModel>, deck: DeckHead?, val isOwnDeck: Boolean):
    RootViewModelRef<GalleriesViewModel>(galleriesViewModel) {

    val deckId = ObservableField("")
    val title = ObservableField("Loading...")
    val description = ObservableField("")
    val cardsCount = ObservableField("")
    val sideNames = ObservableField("")
    val sideLanguages = ObservableField("")
    val likeCount = ObservableField("")
    val cumulativeCount = ObservableField("")
    val currentCount = ObservableField("")
    val moderated = ObservableBoolean(false)
    val isUsedByGalleries = ObservableField(false)
    /**
     * When set, these replace the bound title and description handed to the deck view on click;
     * setDeck never clears them.
     */
    var titleOverride: String? = null
    var descriptionOverride: String? = null

    var deck: DeckHead? = deck
        private set

    init {
        setDeck(deck)
    }
    /**
     * true selects item_galleries_owndeckhead_add, false item_galleries_owndeckhead.
     */
    override fun getIndex(): Int = if (isOwnDeck) R.layout.item_galleries_owndeckhead_add else R.layout.item_galleries_owndeckhead

    override fun generateUniqueID(): String {
        // Empty when no id is set, so every row without a deck id yields the same empty ID.
        return deckId.get() ?: ""
    }

    @AddTrace(name = "onClick_DeckHeadGalleriesViewModel")
    suspend fun handleOnClick(view: View){
        try {
            // Without a held deck, the head is fetched by its id, trying the network first and
            // then the cache.
            var deck = deck ?: deckId.get()?.let {
                FirestoreDB.withCache("getHead", FetchPolicy.NetworkThenCache, GetHeadTask(it))
            }
            if (deck != null){
                // Hand the deck over to the deck view before it is opened
                DeckViewViewModel.openedDeckId = deck.deckID
                // An override wins over the bound value, so a titleOverride of "X" is sent even if
                // title holds something else.
                DeckViewViewModel.cachedTitle = titleOverride?:title.get()
                DeckViewViewModel.cachedDescription = descriptionOverride?:description.get()
                (AppHelper.activityRef?.get() as? GalleriesActivity)?.openDeckFromGalleries(view)
            } else {
                // Reached when no deck is held and the fetch also returns null.
                MessageDisplay.showDialog(
                    "galnotavail", R.string.dialog_decknotavailable
                )
            }
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "handleOnClick_DeckHeadGalleriesViewModel", false)
        }
    }

    fun setDeck(deck: DeckHead?) {
        try {
            this.deck = deck
            // A null deck stores an empty id, which skips the usage subscription in setDeckId.
            setDeckId(deck?.deckID ?: "")
            // A null, empty or blank title such as "  " falls back to the untitled deck name.
            title.set(
                this.deck?.title?.let { it.ifBlank { null } }?: AppHelper.untitledDeckName.value
            )
            description.set(this.deck?.description ?: "")
            cardsCount.set(this.deck?.cardsCountForUser()?.toString() ?: "")
            sideNames.set(this.deck?.sideNames?.values?.joinToString() ?: "")
            sideLanguages.set(LanguageNames.formatLanguageMap(this.deck?.sideLanguages ?: mapOf()))
            // Missing counts show the common default count string rather than staying empty.
            currentCount.set(this.deck?.dcountCurrI ?: AppHelper.getString(R.string.common_default_count))
            cumulativeCount.set(this.deck?.dcountCumuI ?: AppHelper.getString(R.string.common_default_count))
            likeCount.set(this.deck?.likecountI ?: AppHelper.getString(R.string.common_default_count))
            moderated.set(this.deck?.moderated ?: false)

        } catch (e: Throwable) {
            NordeNoApplication.log(e, "reInit_DeckHeadGalleriesViewModel", false)
        }
    }

    fun setDeckId(deckId: String?) {
        this.deckId.set(deckId)
        if (!deckId.isNullOrBlank()) {
            // Only non-blank ids subscribe, so rows without a deck keep isUsedByGalleries false.
            EventBus.registerToBus(this, DeckHeadUsagesChangedSticky::class.java, false, ::onDeckHeadUsagesChanged)
        }
    }

    // Marks whether the current deck is among the heads in use
    private fun onDeckHeadUsagesChanged(event: DeckHeadUsagesChangedSticky) {
        // Reads the id at event time, so after a later setDeck the check follows the new deck.
        deckId.get()?.let { id ->
            this.isUsedByGalleries.set(event.currentHeads.any { it.deckID == id })
        }
    }
}

/*
 * Backs one card row in the deck list, or the add-card placeholder when an onLoaded callback is
 * given. Init builds one DeckCardSideViewModel per side in CardSortComparator order, marks stored
 * sides as loading and launches a first content load; later loads start through
 * setUserSeeingThisItem. startContentLoadingIfNeeded shares isFirstLoad, isLoadingContent and
 * isUserSeeingItem with those callers and fills sides only while the item is seen. Search
 * visibility and the searchText listener are toggled together, and onCleared recycles side bitmaps
 * and detaches that listener.
 */
package app.nordeno.android.viewmodels.evlerel

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import app.deck.local.Side
import app.common.base.CardContentEdited
import app.nordeno.android.infrastructure.asReference
import app.nordeno.android.infrastructure.isIn
import app.nordeno.android.basic.R
import app.nordeno.android.infrastructure.NordeNoApplication
import app.viewmodel.RootViewModelRef
import com.google.firebase.perf.metrics.AddTrace
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DeckCardViewModel(evleRelViewModel: WeakReference<EvleRelViewModel>,
						val evleRel: ScrollState?,
						private val cardsById: Map<Int, Side>? = null,
						highlightedText: Map<Int, String>? = null,
						val sideInfos: List<DeckSideViewModel>,
    					val onLoaded: (suspend () -> Unit)? = null): RootViewModelRef<EvleRelViewModel>(evleRelViewModel) {
	val cardItems = ObservableArrayList<DeckCardSideViewModel>(); val stableId: Long
	private var isLoadingContent = false
	private var isUserSeeingItem = false

	val isAddMode: Boolean = (onLoaded != null); val isSelectionMode = ObservableField(false)
	val isHighlighted = ObservableField(false)
	val isExpanded = ObservableField(false)

	val isSearchVisible = ObservableField(false)
	/** Set on the add-card placeholder while cards are being imported. */
	val importing = ObservableField(false)
	val searchText = ObservableField("")
	private var isFirstLoad = true
	private val searchTextListener: CardSearchCallback

	override fun getIndex(): Int = if (isAddMode) R.layout.item_evlerel_card_add else R.layout.item_evlerel_card_list

	init {
		// Stored cards take the cardid of the first map value; add mode gets -1; otherwise the
		// parent's clock supplies the id, falling back to the current time when the parent is gone
		// or has no clock. generateUniqueID exposes this value as a string.
		stableId = if (cardsById.isNullOrEmpty().not()) cardsById!!.values.first().cardid
					else if (isAddMode) -1 else evleRelViewModel.get()?.clock?.next() ?: System.currentTimeMillis()
		// Add mode builds no sides, so its cardItems stays empty. Each side gets its stored Side
		// and highlight text, or "" when none exists.
		if (onLoaded == null) sideInfos.sortedWith(CardSortComparator()).map { it.sideIndex }.forEach { sideIndex ->
			cardItems.add(DeckCardSideViewModel(evleRelViewModel, asReference(this), sideIndex, cardsById?.get(sideIndex),
				highlightedText?.get(sideIndex) ?: "")) }
		if (cardsById != null) {
			// Clearing isFirstLoad is what lets startContentLoadingIfNeeded proceed; cards built
			// without stored sides never load content.
			isFirstLoad = false
			cardItems.filter { it.sideIndex.isIn(cardsById.keys) }.forEach {side ->
				side.imageLoading.set(true); side.textVisible.set(false); side.imageVisible.set(false) }
			flow()?.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
				coroutineScope {
					val jobName = "job-bg-untitled"
					try { startContentLoadingIfNeeded() } catch (err: Throwable) { NordeNoApplication.log(err, jobName, false) }
				}
			}
		} //fill card side fields
		searchTextListener = CardSearchCallback(this)
	}
	override fun onCleared() {
		// Recycles each side's bitmap, then drops the sides and detaches the search listener that
		// toggleCardSearch may have attached.
		cardItems.forEach { side -> side.bitmap.get()?.recycle() }; cardItems.clear()
		searchText.removeOnPropertyChangedCallback(searchTextListener)
	}

	/**
	 * allItemsReady is true when every side is empty, and also when there are no sides, so the add
	 * action shows for a card without content and the empty state for one with some content.
	 */
	fun canShowAddCard() = isAddMode.not() && isSelectionMode.get() == false && allItemsReady()
	fun canShowEmptyState() = isAddMode.not() && (isSelectionMode.get() == false) && allItemsReady().not()
	fun allItemsReady() = cardItems.all { it.isContentEmpty }
	/** A card counts as filled once any of its sides has content. */
	fun isFilled() = cardItems.any { !it.isContentEmpty }

	/**
	 * Builds a new CardContentEdited on every access.
	 */
	val createCardAdapter: CardContentEdited
		get() = CardContentEdited(null, null, this)

	override fun generateUniqueID(): String = stableId.toString()

	private fun sideItem(sideIndex: Int) = cardItems.find { it.sideIndex == sideIndex }

	suspend fun removeSideContent(sideIndex: Int) {
		sideItem(sideIndex)?.clearSideContent(); createCardAdapter
	}

	/**
	 * Each call with true launches a load attempt; the gate in startContentLoadingIfNeeded drops
	 * repeats and overlapping calls.
	 */
	fun setUserSeeingThisItem(isSeeing: Boolean) { isUserSeeingItem = isSeeing
		if (isSeeing) flow()?.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
			coroutineScope {
				val jobName = "job-bg-untitled"
				try { startContentLoadingIfNeeded() } catch (err: Throwable) { NordeNoApplication.log(err, jobName, false) }
			}
		} }

	@AddTrace(name = "startContentLoadingIfNeeded_DeckCardViewModel")
	suspend fun startContentLoadingIfNeeded() {
		// A load starts only after init cleared isFirstLoad, while the item is seen and no load is
		// running; the flag is set inside the same block so a concurrent caller sees it.
		val shouldStartLoading = synchronized(isLoadingContent) {
			if (isFirstLoad || isLoadingContent || isUserSeeingItem.not()) false
			else true.also{ isLoadingContent = true }
		}; if (shouldStartLoading.not()) return
		run loading@{
			try {
				if (cardsById != null) {
					// partition puts media sides in first and all other sides in second.
					val sidesByContentType = cardsById.toList().partition { it.second.specifyIsMediaContent() }
					// Waits 500 ms and abandons the pass if the item left view meanwhile; the same
					// check repeats after the further 1000 ms.
					delay(500); if (isUserSeeingItem.not()) return@loading
					// non-media sides load first, media sides follow after a further delay
					sidesByContentType.second.forEach { sideItem(it.first)?.loadContentToField() }
					if (sidesByContentType.first.isNotEmpty()) { delay(1000); if (isUserSeeingItem.not())
						return@loading
						sidesByContentType.first.forEach { sideItem(it.first)?.loadContentToField() }
					}
				}
				// Reached only when the pass was neither abandoned nor failed; it then blocks
				// later loads, while an abandoned pass leaves isFirstLoad false so the next
				// setUserSeeingThisItem(true) retries.
				isFirstLoad = true
			} catch (err: Throwable) {
				NordeNoApplication.log(err, "startContentLoadingIfNeeded_DeckCardViewModel", false)
			}
		}
		// Reset after every pass, whether it finished, was abandoned or failed, because the catch
		// takes every Throwable.
		isLoadingContent = false
	}

	fun toggleExpanded() {
		isExpanded.set((isExpanded.get() == true).not())
	}

	fun toggleCardSearch() {
		try {
			val isVisible = (isSearchVisible.get() == true).not()
			// Text is reset before the listener is attached, so opening search does not fire the
			// callback.
			isSearchVisible.set(isVisible); searchText.set("")
			if (isVisible) searchText.addOnPropertyChangedCallback(searchTextListener)
			else searchText.removeOnPropertyChangedCallback(searchTextListener)
		} catch (err: Throwable) { NordeNoApplication.log(err, "toggleCardSearch_DeckCardViewModel", false) }
	}

	/** A card with no stored sides was never saved; deleting it takes it out of the list at once. */
	val isNewCard: Boolean get() = cardsById.isNullOrEmpty()
}

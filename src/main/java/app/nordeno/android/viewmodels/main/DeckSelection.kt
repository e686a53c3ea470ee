package app.nordeno.android.viewmodels.main

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import app.nordeno.android.basic.R
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.viewmodels.subscriptions.SubscriptionsViewModel
import app.viewmodel.RootViewModelRef
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

/**
 * Row model for a deck-selection slot. The layout depends only on hasMore.
 */
class DeckSelection(mainViewModel: WeakReference<MainViewModel>,
                    val hasMore: Boolean) : RootViewModelRef<MainViewModel>(mainViewModel) {

    override fun getIndex(): Int = when {
        hasMore -> R.layout.item_main_head_emptyslot
        else -> R.layout.item_main_head_emptyslot_more
    }

    override fun generateUniqueID() = kotlin.random.Random.Default.nextInt().toString()

    /**
     * Observable fields let bound layouts refresh when label, busy or selected change.
     */
    val label = ObservableField<String>()
    val busy = ObservableBoolean(false)
    val selected = ObservableBoolean(false)

    /** The "more" row: more deck slots come with a subscription, so it opens the subscriptions screen. */
    suspend fun handleClickMore() {
        withContext(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
            SubscriptionsViewModel.open()
        }
    }

    /** The "more" row's tap (its binding calls this). */
    fun onClickMore() {
        flow()?.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
            EmptySlotClickMoreJob("slot_more", this@DeckSelection).run()
        }
    }

    /** The slot's help text, shown and hidden by its help button (the binding toggles it). */
    val helpVisible = ObservableBoolean(false)

    /** Read by the slot layout's spacer; set from hasMore, which also picks the row's layout. */
    val spacerVisible = ObservableBoolean(hasMore)
}

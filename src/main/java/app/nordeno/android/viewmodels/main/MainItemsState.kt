package app.nordeno.android.viewmodels.main

import android.os.Handler
import android.os.Looper
import androidx.databinding.Observable
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import app.adapter.AppHelper
import app.nordeno.android.basic.R
import app.nordeno.android.business.DeckSlotCalculator
import app.common.base.DeckSlotsCountEvent
import app.common.base.EventBus
import app.nordeno.android.viewmodels.subscriptions.SubscriptionsViewModel
import java.lang.ref.WeakReference

/**
 * State of the main screen's deck list, observed by the bound rows: notifyChange (once the deck
 * list has loaded) makes them re-read it. The callbacks are dropped when the main view model is
 * cleared.
 */
class MainItemsState(val mainViewModelRef: WeakReference<MainViewModel>) : Observable {

    val listeners = mutableListOf<Observable.OnPropertyChangedCallback>()

    init {
        // The slot counts change with purchases and the private documents (rank, admin slots).
        EventBus.registerToBus<DeckSlotsCountEvent>(this) { notifyChange() }
    }

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        synchronized(listeners) { listeners.add(callback) }
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        synchronized(listeners) { listeners.remove(callback) }
    }

    /** Every property changed (field id 0, as BR._all). */
    fun notifyChange() {
        refreshSlots()
        synchronized(listeners) { listeners.toList() }.forEach { it.onPropertyChanged(this, 0) }
    }

    // The slot summary module (its row and the empty slot rows under the deck list) reads these.
    /** Shown once the deck list has loaded. */
    val containerVisible = ObservableBoolean(false)
    /** Deck slots used of those available, e.g. "3 / 5". */
    val primaryLabel = ObservableField<String>()
    /** One row per free deck slot, then the row that offers more slots. */
    val summaryItems = ObservableArrayList<DeckSelection>()

    /** More slots come with a subscription. */
    fun onClick() {
        SubscriptionsViewModel.open()
    }

    private fun refreshSlots() {
        val mainViewModel = mainViewModelRef.get() ?: return
        val used = DeckSlotCalculator.lastUsedCount
        val available = DeckSlotCalculator.availableSlotCount
        // The lists are bound to views, so they change on the main thread.
        Handler(Looper.getMainLooper()).post {
            containerVisible.set(mainViewModel.decksLoaded)
            // Premium slots are unlimited (Int.MAX_VALUE): one empty row, and no row offering more.
            val unlimited = available == Int.MAX_VALUE
            primaryLabel.set(if (unlimited) AppHelper.getString(R.string.main_slot_label_unlimited, used)
                else AppHelper.getString(R.string.main_slot_label, used, available))
            val rows = if (unlimited) listOf(DeckSelection(mainViewModelRef, true))
            else List((available - used).coerceAtLeast(0)) { DeckSelection(mainViewModelRef, true) } +
                DeckSelection(mainViewModelRef, false)
            summaryItems.clear()
            summaryItems.addAll(rows)
        }
    }
}

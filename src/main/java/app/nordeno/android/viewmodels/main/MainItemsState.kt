package app.nordeno.android.viewmodels.main

import androidx.databinding.Observable
import java.lang.ref.WeakReference

/**
 * State of the main screen's deck list, observed by the bound rows: notifyChange (once the deck
 * list has loaded) makes them re-read it. The callbacks are dropped when the main view model is
 * cleared.
 */
class MainItemsState(val mainViewModelRef: WeakReference<MainViewModel>) : Observable {

    val listeners = mutableListOf<Observable.OnPropertyChangedCallback>()

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        synchronized(listeners) { listeners.add(callback) }
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        synchronized(listeners) { listeners.remove(callback) }
    }

    /** Every property changed (field id 0, as BR._all). */
    fun notifyChange() {
        synchronized(listeners) { listeners.toList() }.forEach { it.onPropertyChanged(this, 0) }
    }
}

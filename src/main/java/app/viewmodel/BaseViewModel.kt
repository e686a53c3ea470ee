package app.viewmodel

import android.util.ArrayMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.base.FlowSource
import kotlinx.coroutines.CoroutineScope

/**
 * Abstract base class for all ViewModels in the application, extending AndroidX ViewModel.
 * <p>
 * Responsibilities:
 * - Acts as a central registry for all live ViewModel instances (<code>activeInstances</code>).
 * - Implements {@link FlowSource} to provide a <code>CoroutineScope</code> tied to the ViewModel's lifecycle via <code>viewModelScope</code>.
 * - Provides an <code>attributes</code> map for storing arbitrary key-value metadata attached to the ViewModel instance.
 * <p>
 * Lifecycle:
 * - Init: Registers itself in the <code>activeInstances</code> set.
 * - onCleared: Unregisters itself and clears attached attributes.
 */
abstract class BaseViewModel : ViewModel(), FlowSource {
    /**
     * Generic map to store ephemeral status, flags, or metadata related to the ViewModel.
     * Allows attaching state outside the strictly typed properties.
     */
    val attributes = ArrayMap<String, Any>()

    init {
        // Every instance is added to the shared set at construction and stays reachable through it
        // until onCleared runs.
        activeInstances.add(this)
    }

    override fun flow(): CoroutineScope =
        viewModelScope

    override fun onCleared() {
        super.onCleared()
        // The set holds strong references, so without this removal a cleared ViewModel would stay
        // reachable through it.
        activeInstances.remove(this)
        // Attributes are dropped together with registration, so nothing attached survives the
        // instance being cleared.
        attributes.clear()
    }

    companion object {
        val placeholder: BaseViewModel? = null

        /**
         * Global set maintaining strong references to all active <code>BaseViewModel</code> instances.
         * Instances are removed again in <code>onCleared()</code>.
         */
        val activeInstances: MutableSet<BaseViewModel> = mutableSetOf()
    }
}

/*
 * Makes a row's view holder its own lifecycle owner through a LifecycleRegistry that starts at
 * INITIALIZED, which the list adapter moves between STARTED and CREATED.
 */
package app.nordeno.ui.bindingadapter

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView

class BindingViewHolder<T : Any?>(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root),
    LifecycleOwner {
    val lifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this)
    init {
        lifecycleRegistry.currentState = Lifecycle.State.INITIALIZED
    }

    override val lifecycle: Lifecycle get() = lifecycleRegistry
}

/*
 * Shows data-bound items in a RecyclerView, choosing each row's layout from the item and filtering
 * by search text. The full list lives in items. ItemFilter builds a subset from it, and
 * publishResults hands that subset to submitList so DiffUtil works out the changes. Each holder is
 * its own lifecycle owner, moved to STARTED on attach and back to CREATED on detach.
 */
package app.nordeno.ui.bindingadapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.nordeno.android.infrastructure.NordeNoApplication
import app.common.base.IndexedUniqueIdGenerator
import app.common.base.UniqueIdGenerator
import app.nordeno.android.viewmodels.evlerel.DeckCardViewModel
import app.nordeno.android.viewmodels.dranevel.DraneVelSideViewModel

class BindingListAdapter<T : IndexedUniqueIdGenerator>() : ListAdapter<T, BindingViewHolder<T>>(ItemDiffCallback<T>()), Filterable {
    inner class ItemFilter : Filter() {
        /**
         * Per the Filter contract this runs off the main thread. A null search keeps every item,
         * and any exception logs and also falls back to the full list.
         */
        override fun performFiltering(searchText: CharSequence?): FilterResults {
            filterText = searchText
            if (searchText == null) {
                return FilterResults().apply { values = items }
            }
            try {
                return FilterResults().apply {
                    values = items.filter {
                        if (it is DraneVelSideViewModel) {
                            // Tags in the search text choose which deck stats rows stay visible
                            val hiddenFilter = searchText.contains("[hidden]")
                            val relaxedFilter = searchText.contains("[relaxed]")
                            val scheduledFilter = searchText.contains("[scheduled]")
                            val hasBoxFilter = searchText.contains("[hasbox]")
                            // Numbers between # signs name box levels, so "[hasbox]#2#3" gives [2,
                            // 3]. A row stays if it is the last one, or is hidden with the hidden
                            // tag, or is visible and matches the scheduled or relaxed tag; with
                            // [hasbox] its box must also be listed.
                            val boxLevels = searchText.split("#").filter { sp -> sp.isNotEmpty() }.mapNotNull { sp -> sp.toIntOrNull() }.toList()
                            return@filter ((!hasBoxFilter || boxLevels.contains(it.usage.box))
                                            && (it.isLast
                                                || (hiddenFilter && it.isHidden())
                                                || (!it.isHidden()
                                                    && ((scheduledFilter && it.isScheduled())
                                                        || (relaxedFilter && !it.isScheduled())))
                                            )
                                )
                        }
                        // Card rows not in add mode stay when any card's trimmed text contains the
                        // search, ignoring case; all other items stay.
                        if (it is DeckCardViewModel && !it.isAddMode) it.cardItems.any { ci ->
                            ci.trimmedText.contains(searchText, ignoreCase = true) }
                        else true
                    }
                }
            } catch (e: Throwable) {
                NordeNoApplication.log(e, "DataBindingAdapter.filterObj", false)
                return FilterResults().apply { values = items }
            }
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // A null result leaves the shown list unchanged.
            results?.let {
                @Suppress("UNCHECKED_CAST")
                submitList(it.values as List<T>)
            }
        }
    }

    private val itemFilter = ItemFilter()

    override fun getFilter() = itemFilter

    class ItemDiffCallback<T : UniqueIdGenerator> : DiffUtil.ItemCallback<T>() {

        override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
            return oldItem.generateUniqueID() == newItem.generateUniqueID()
        }
    }

    /**
     * This class submits a list only from publishResults, so assigning here shows nothing until a
     * filter runs.
     */
    var items : List<T> = emptyList()

    var filterText : CharSequence? = null

    override fun getItemViewType(position: Int): Int {
        // The index doubles as the layout resource that onCreateViewHolder inflates for this view
        // type.
        return getItem(position).getIndex()
    }

    override fun onBindViewHolder(holder: BindingViewHolder<T>, position: Int) {
        getItem(position).let {
            holder.binding.apply {
                // executePendingBindings applies the new item at once rather than on the next
                // frame.
                setVariable(3, it)
                executePendingBindings()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BindingViewHolder<T>(DataBindingUtil.inflate(LayoutInflater.from(parent.context), viewType, parent, false)).apply {
        // The holder starts INITIALIZED, so its bindings stay inactive until attaching moves it to
        // STARTED.
        binding.lifecycleOwner = this
        binding.executePendingBindings()
    }

    override fun onViewAttachedToWindow(holder: BindingViewHolder<T>) {
        super.onViewAttachedToWindow(holder)
        holder.lifecycleRegistry.currentState = Lifecycle.State.STARTED
    }

    override fun onViewDetachedFromWindow(holder: BindingViewHolder<T>) {
        super.onViewDetachedFromWindow(holder)
        // Detaching stops the holder (CREATED): a DESTROYED one would drop the binding's start
        // listener, and a change made while it was away would not show once it is attached again.
        holder.lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }
}

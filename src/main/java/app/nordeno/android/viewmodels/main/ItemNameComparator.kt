/*
 * Orders items by MainViewModel.sourceSortKey, and each element must be a LocalUsage or the cast
 * throws.
 */
package app.nordeno.android.viewmodels.main

import app.deck.local.LocalUsage
import java.util.Comparator

class ItemNameComparator<T>(private val viewModel: MainViewModel) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues(viewModel.sourceSortKey(o1 as LocalUsage), viewModel.sourceSortKey(o2 as LocalUsage))
    }
}

/*
 * Orders DeckHeadMainViewModel items by MainViewModel.headSortKey when kind is 0 or 1, and
 * viewModel must then be a MainViewModel.
 */
package app.nordeno.android.viewmodels.main

import java.util.Comparator

class KeyComparator<T>(
    private val kind: Int,
    private val viewModel: Any?
) : Comparator<T?> {
    override fun compare(o1: T?, o2: T?): Int {
        return when (kind) {
            0, 1 -> compareValues(
                (viewModel as MainViewModel).headSortKey(o1 as DeckHeadMainViewModel),
                (viewModel as MainViewModel).headSortKey(o2 as DeckHeadMainViewModel)
            )
            else -> throw NullPointerException()
        }
    }
}

/*
 * Orders items by ascending sideIndex; every item must be a DeckSideViewModel.
 */
package app.nordeno.android.viewmodels.evlerel

internal class CardSortComparator<T>: Comparator<T> {

    override fun compare(obj1: T, obj2: T): Int {
        return compareValues((obj1 as DeckSideViewModel).sideIndex, (obj2 as DeckSideViewModel).sideIndex)
    }
}

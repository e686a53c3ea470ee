/*
 * Orders side usages by their next value, ascending, with nulls first.
 */
package app.nordeno.android.data.manager.room

import app.deck.local.SideUsageEntity

class NextDateComparator<T> : java.util.Comparator<T> where T : SideUsageEntity {
    override fun compare(o1: T, o2: T) = compareValues(o1.next, o2.next)
}

package app.nordeno.android.viewmodels.deckview

import java.util.Comparator

/**
 * Comparator that orders entries by their string value; a null value sorts first.
 */
class NameComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // Both entries must cast to kotlin.Pair, otherwise ClassCastException is thrown.
        return compareValues((a as Pair<*, *>).first as String?, (b as Pair<*, *>).first as String?)
    }
}

package app.nordeno.android.viewmodels.deckview

import java.util.Comparator

/**
 * Comparator that orders entries by their string value; a null value sorts first.
 */
class NameComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // Both entries must cast to m.c, otherwise ClassCastException is thrown.
        return compareValues((a as m.c).g as String?, (b as m.c).g as String?)
    }
}

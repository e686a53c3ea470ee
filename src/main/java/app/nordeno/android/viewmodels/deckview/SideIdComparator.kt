package app.nordeno.android.viewmodels.deckview

import app.deck.local.Side
import java.util.Comparator

/**
 * Comparator that orders deck sides by their side id; a null id sorts first.
 */
class SideIdComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // Both entries must be Side, otherwise ClassCastException is thrown.
        return compareValues((a as Side).sideid, (b as Side).sideid)
    }
}

/*
 * Sorts Side values by ascending sideid; compareValues puts null before any value.
 */
package app.nordeno.android.viewmodels.cardview

import app.deck.local.Side

class SideIdComparator: Comparator<Side> {

    override fun compare(a: Side, b: Side): Int {
        return compareValues(a.sideid, b.sideid)
    }
}

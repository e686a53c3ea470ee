/*
 * Orders (code, name) pairs by code alone, using case-sensitive String.compareTo.
 */
package app.featurerequest.viewmodel

import java.util.Comparator

class NameComparator : Comparator<Pair<String, String>> {
    override fun compare(o: Pair<String, String>, o1: Pair<String, String>): Int {
        return o.first.compareTo(o1.first)
    }
}

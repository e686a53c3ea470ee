/*
 * Writes the tracked view's scroll offsets into its ScrollState, but drops one event while
 * skipNextScroll is set.
 */
package app.nordeno.android.viewmodels.evlerel

import android.view.View

internal class ScrollChangeListener(private val owner: ScrollState): View.OnScrollChangeListener {

    override fun onScrollChange(view: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        if (owner.scrollView == view) {
            // The first matching event clears the flag.
            if (owner.skipNextScroll) {
                owner.skipNextScroll = false
            } else {
                owner.scrollPosition.set(Pair(scrollX, scrollY))
            }
        }
    }
}

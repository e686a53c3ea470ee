/*
 * Switches the pager to index 2, its third page, with ViewPager2's default smooth scroll. A
 * missing pager makes this a no-op.
 */
package app.nordeno.android.ui.callback

import androidx.viewpager2.widget.ViewPager2
import app.nordeno.android.basic.R
import app.nordeno.android.view.EvleRelActivity

class EvleRelPageSelector(private val activity: EvleRelActivity):Runnable {
    override fun run() {
        activity.findViewById<ViewPager2>(R.id.evlerel_viewpager)?.setCurrentItem(2)
    }
}

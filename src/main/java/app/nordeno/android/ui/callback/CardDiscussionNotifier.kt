/*
 * Updates the discussion activity's notification app-bar item. A null icon or a null flag leaves
 * that property unchanged, and a missing menu or item makes the run a no-op.
 */
package app.nordeno.android.ui.callback

import androidx.annotation.DrawableRes
import app.nordeno.android.basic.R
import app.nordeno.android.view.CardDiscussionActivity

class CardDiscussionNotifier(private val activity: CardDiscussionActivity, @DrawableRes private val iconRes:Int?, private val enabled:Boolean?):Runnable {
    override fun run() {
        val menu = activity.menu
        if(menu != null) {
            menu.findItem(R.id.carddiscussion_appbar_notification)?.also {
                iconRes?.also { iconRes -> it.setIcon(iconRes) }
                enabled?.also { enabled -> it.isEnabled = enabled }
            }
        }
    }
}

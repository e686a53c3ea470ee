/*
 * Shows a popup menu anchored to a view and calls the supplied onReport callback when its report
 * item is chosen, so the caller decides what reporting does.
 */
package app.nordeno.android.ui.callback

import android.view.View
import androidx.appcompat.widget.PopupMenu
import app.nordeno.android.basic.R

class CardViewAppBarMenu(private val anchor:View,
                         private val onReport:()->Unit
):Runnable {
    override fun run() {
        val pop = PopupMenu(anchor.context, anchor)
        pop.menuInflater.inflate(R.menu.cardview_appbarmenu, pop.menu)

        pop.setOnMenuItemClickListener {
            if(it.itemId == R.id.cardview_appbarmenu_report)
                onReport()

            return@setOnMenuItemClickListener true
        }
        pop.show()
    }
}

/*
 * Shows a hide/unhide popup for a side view model that is held through a WeakReference, so the
 * menu does not keep the model alive. Choosing the toggle logs an analytics event and calls
 * startSetVisible with the inverse of usage.visible and a snackbar. Any Throwable is logged
 * through NordeNoApplication.log instead of being thrown.
 */
package app.nordeno.android.ui.callback

import android.view.View
import androidx.appcompat.widget.PopupMenu
import app.nordeno.android.basic.R
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.viewmodels.dranevel.DraneVelSideViewModel
import java.lang.ref.WeakReference

class DraneVelSideMenu( val anchor:View,
                         private val reference: WeakReference<DraneVelSideViewModel>
):Runnable {
    override fun run() {
        val pop = PopupMenu(anchor.context, anchor)
        pop.menuInflater.inflate(R.menu.dranevel_sidemenu, pop.menu)

        pop.setOnMenuItemClickListener {
            if (it.itemId == R.id.dranevel_sidemenu_togglehide) {
                // If the view model has already been collected, the click does nothing and is
                // still reported as handled.
                reference.get()?.also { parent ->
                    try {
                        AnalyticsLogger.logSelectContent("deckstatscard_togglehiddenstate", null)
                        parent.startSetVisible(!parent.usage.visible, showSnackbar = true)
                    } catch (e: Throwable) {
                        NordeNoApplication.log(e, "toggleSideHiddenState_DeckViewCardViewModel", false)
                    }
                }
            }

            return@setOnMenuItemClickListener true
        }

        pop.menu.findItem(R.id.dranevel_sidemenu_togglehide)?.also { menuItem ->
            val vm = reference.get()
            // The title reads unhide only when the model is present and isHidden() returns true. A
            // collected model gets the hide title.
            menuItem.setTitle(if (vm != null && vm.isHidden()) R.string.dranevel_menu_unhide else R.string.dranevel_menu_hide)
        }
        pop.show()
    }
}

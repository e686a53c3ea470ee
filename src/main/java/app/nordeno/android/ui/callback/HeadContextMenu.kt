/*
 * Builds and shows the popup context menu for one deck head on the main screen, and runs as a
 * Runnable. Item visibility comes from the head view model's usage stats, which are read once
 * before the menu is shown. Each of the four items logs an analytics event and then edits,
 * removes, shares or opens stats for the model's deck id. Edit, remove and share run as launched
 * tasks, while stats opens directly. The popup is shown with forced icons through the menu popup
 * helper, or plainly if that throws.
 */
package app.nordeno.android.ui.callback

import android.view.MenuItem
import android.view.View
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import app.nordeno.android.infrastructure.launchTask
import app.common.base.FetchPolicy
import app.deck.model.DeckHead
import app.nordeno.android.basic.R
import app.nordeno.android.business.DynamicLinkHelper
import app.nordeno.android.data.manager.firestore.DeckHeadDataManager
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.view.MainActivity
import app.nordeno.android.viewmodels.evlerel.EvleRelViewModel
import app.nordeno.android.viewmodels.dranevel.DraneVelViewModel
import app.nordeno.android.viewmodels.deckview.DeckRemover
import app.nordeno.android.viewmodels.main.DeckHeadMainViewModel

class HeadContextMenu(val activity: MainActivity,val anchorView:View,val headModel:DeckHeadMainViewModel) : Runnable {
    override fun run() {
        val popup = PopupMenu(activity, anchorView)
        popup.menuInflater.inflate(R.menu.main_headcontextmenu, popup.menu)
        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.main_headcontext_edit -> {
                        AnalyticsLogger.logSelectContent("main_context_edit", null)
                        launchTask("deckeditcont") {
                            // Edit asks with NetworkThenCache while share uses CacheThenNetwork. A
                            // null head ends the task without opening anything.
                            val head: DeckHead = DeckHeadDataManager.getHeadFromSource(headModel.deckId,
                                    FetchPolicy.NetworkThenCache) ?: return@launchTask

                            EvleRelViewModel.startEvleRelActivity(head)
                        }
                        return true
                    }
                    R.id.main_headcontext_remove -> {
                        AnalyticsLogger.logSelectContent("main_context_remove", null)
                        launchTask("deckremcont") { DeckRemover.removeUsage(headModel.deckId, false, null) }
                        return true
                    }
                    R.id.main_headcontext_share -> {
                        launchTask("decksharecont") {

                            // Unlike the other items, share logs its analytics event inside the
                            // launched task rather than on the click itself.
                            AnalyticsLogger.logSelectContent("main_context_share", null)
                            val head: DeckHead = DeckHeadDataManager.getHeadFromSource(headModel.deckId,
                                    FetchPolicy.CacheThenNetwork) ?: return@launchTask
                            DynamicLinkHelper.handleOnClickShare(head)
                        }
                        return true
                    }
                    R.id.main_headcontext_stats -> {
                        AnalyticsLogger.logSelectContent("main_context_stats", null)
                        // Stats opens on the click thread without a launched task.
                        DraneVelViewModel.openDraneVel(headModel.deckId)
                        return true
                    }
                }

                // Ids outside the four items are also reported as handled.
                return true
            }

        })

        // Read only once here, so later changes to the usage stats do not alter a menu that is
        // already built.
        val state = headModel.usageStats.get()

        val remove = popup.menu.findItem(R.id.main_headcontext_remove)
        remove?.isVisible = true

        val share = popup.menu.findItem(R.id.main_headcontext_share)
        share?.isVisible = true

        val edit = popup.menu.findItem(R.id.main_headcontext_edit)
        // With no usage stats, edit and stats both stay hidden, while remove and share are shown
        // regardless.
        edit?.isVisible = state != null && state.isOwnDeck

        val stats = popup.menu.findItem(R.id.main_headcontext_stats)
        stats?.isVisible = state != null && state.hasAskingSides

        // Show icons through the popup helper; fall back to the plain popup if that fails
        try {
            // A popup menu that is not a MenuBuilder fails the cast here, so the cast falls under
            // the same catch.
            val menuPopupHelper = MenuPopupHelper(activity, popup.menu as MenuBuilder, anchorView)
            menuPopupHelper.setForceShowIcon(true)
            menuPopupHelper.show()
        } catch (t: Throwable) {
            NordeNoApplication.log(t, "showHeadContextMenu restricted", false)
            popup.show()
        }
    }



}

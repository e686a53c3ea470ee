package app.nordeno.android.viewmodels.dranevel

import androidx.databinding.ObservableArrayList
import app.deck.key.DeckUsageKey
import app.deck.model.DeckHeadUsage
import app.nordeno.android.data.manager.room.SideUsageRoomManager
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.ui.callback.DraneVelFilterAdder
import app.nordeno.android.view.DraneVelActivity
import app.viewmodel.RootViewModelRef
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

/**
 * The card list page of the statistics screen: one item for each learnt side of the deck.
 */
class DraneVelViewModelLists(
    rootViewModel: WeakReference<DraneVelViewModel>,
) : RootViewModelRef<DraneVelViewModel>(rootViewModel) {

    val sides = ObservableArrayList<DraneVelSideViewModel>()

    override fun getIndex(): Int = 2

    override fun generateUniqueID(): String = "lists"

    /** The deck usage whose sides are listed; null once the screen is gone. */
    fun summaryData(): DeckHeadUsage? = viewModelRef.get()?.sourceUsage

    /** Reads the side usages of the learnt sides and replaces the list with them. */
    suspend fun loadUsages() {
        val root = viewModelRef.get() ?: return
        val usages = SideUsageRoomManager.getSideUsagesForStat(DeckUsageKey(root.sourceUsage.usage()), root.learningSides)
        val items = usages.map { usage -> DraneVelSideViewModel(viewModelRef, usage, root.cardLabels[usage.sideid]) }
        withContext(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
            sides.clear()
            sides.addAll(items)
            // one box filter button for each box the listed sides are in
            (AppHelper.activityRef?.get() as? DraneVelActivity)?.let { activity ->
                usages.map { it.box }.distinct().sorted().forEach { box ->
                    activity.runRouted("DraneVelActivity.addBoxFilter", DraneVelFilterAdder(activity, box))
                }
            }
        }
    }
}

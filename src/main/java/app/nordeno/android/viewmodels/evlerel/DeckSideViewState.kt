/*
 * Keeps one view model per configured deck side plus a trailing "add" entry, and decides which
 * sides count as visible. openDeck fills the sides from a DeckHead, then reloadSideViews
 * recomputes the per-side flags. reloadSideViews can also add the next side or remove the last
 * visible one, asking the user first when cards still hold content on that side.
 * startReloadSideViews runs the reload in the root view model's scope. The root view model is held
 * weakly, so every entry point quietly does nothing once it has been collected.
 */
package app.nordeno.android.viewmodels.evlerel

import androidx.lifecycle.viewModelScope
import app.adapter.AppHelper
import app.common.base.AppUrls
import app.common.base.Polarity
import app.deck.model.DeckHead
import app.nordeno.android.basic.R
import app.nordeno.android.business.MessageDisplay
import app.nordeno.android.data.manager.realtime.SideUsageDataManager
import app.nordeno.android.data.manager.room.SideRoomManager
import app.nordeno.android.infrastructure.NordeNoApplication
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeckSideViewState(
    val rootVM: WeakReference<EvleRelViewModel>
) {

    enum class SideReloadMode {
        ADD_NEXT, HIDE_LAST
    }

    /**
     * Entries follow AppUrls.sideNames order with matching sideIndex; the final add-mode entry
     * uses Int.MAX_VALUE so no deck side index can match it.
     */
    val sideStates = AppUrls.sideNames.mapIndexed { index, name ->
        DeckSideViewModel(
            evlerelViewModel = rootVM,
            sideIndex = index,
            sideName = name,
            addMode = false
        )
    } + DeckSideViewModel(rootVM, Int.MAX_VALUE, "", true)

    /**
     * A side counts as visible only when it is not the add entry and its isLoading is true; this
     * is recomputed on every read.
     */
    val visibleSides: List<DeckSideViewModel> get() = sideStates.filterNot { it.addMode || it.isLoading.get() != true }
    val visibleCount: Int get() = visibleSides.count()

    suspend fun initAsync() {
        sideStates[0].setContent(Pair(null, null), false, false)
        sideStates[1].setContent(Pair(null, null), false, false)
        sideStates.last().setContent(Pair(null, null), false, false)
    }

    suspend fun openDeck(deck: DeckHead) {
        // Deck indexes are converted with toInt, and sides with no matching entry are skipped.
        deck.sideNames.forEach { (index, name) ->
            val t = sideStates.firstOrNull { it.sideIndex == index.toInt() }
            if (t != null) {
                val locale = deck.sideLanguages?.get(index)
                t.setContent(
                    Pair(name, locale),
                    deck.ttsSidesAndLocales().keys.contains(index),
                    deck.latexSideList().contains(index),
                )
            }
        }
        // A null mode only refreshes the flags: it neither adds nor removes a side and does not
        // advance vm.clock.
        reloadSideViews(null)
    }

    suspend fun reloadSideViews(mode: SideReloadMode?) {
        val vm = rootVM.get() ?: return

        if (mode == SideReloadMode.HIDE_LAST) {
            visibleSides.lastOrNull()?.also { side ->
                val count = vm.cards.count { card ->
                    card.cardItems.firstOrNull { item -> item.sideIndex == side.sideIndex }?.isContentEmpty == false
                }
                if (count == 0) side.setContent(null, false, false)
                else {
                    val dialogmsg = AppHelper.getString(R.string.dialog_cardsidedeleting_message, count)
                    val res = MessageDisplay.showDialogImpl(
                        "editdelside",
                        titleRes = R.string.dialog_cardsidedeleting_title,
                        message = dialogmsg,
                        positiveRes = R.string.dialog_cardsidedeleting_confirmbutton
                    )
                    // A declined dialog returns from the whole method, so the later flag refresh
                    // does not run.
                    if (res != Polarity.POSITIVE) return

                    // Set directly when already on the main thread, otherwise switch to it
                    if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "Main") {
                        side.isError.set(true)
                    } else {
                        withContext(Dispatchers.Main + NordeNoApplication.exceptionHandler) { side.isError.set(true) }
                    }
                    // Card content is cleared before the Room and usage rows are deleted on IO,
                    // while isError stays true until that deletion finishes.
                    vm.cards.forEach { card -> card.removeSideContent(side.sideIndex) }

                    withContext(Dispatchers.IO + NordeNoApplication.exceptionHandler) {
                        val userId = vm.editorIdentity.deckId
                        val sideIds = listOf(side.sideIndex)
                        SideRoomManager.deleteSides(userId, sideIds)
                        SideUsageDataManager.deleteSideUsagesBySideID(
                            userId,
                            sideIds
                        )
                        if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "Main") {
                            side.isError.set(false)
                        } else {
                            withContext(Dispatchers.Main + NordeNoApplication.exceptionHandler) { side.isError.set(false) }
                        }
                    }
                    side.setContent(null, false, false)
                }
            }
        }

        if (mode == SideReloadMode.ADD_NEXT) {
            // Picks the first non-add side that is not currently visible, so sides are added in
            // configured order.
            sideStates.firstOrNull { !it.addMode && it.isLoading.get() != true }?.apply {
                setContent(Pair(null, null), false, false)
            }
        }

        if (mode != null) vm.clock.next()

        sideStates.forEach { side ->
            val enabled = visibleCount > 2 && visibleSides.last() == side
            if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "Main") {
                side.ltxEnabled.set(enabled)
            } else {
                withContext(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
                    side.ltxEnabled.set(enabled)
                }
            }
        }

        sideStates.firstOrNull { it.addMode }?.apply {
            // With 4 side names and 3 visible sides this is true; at 4 visible it becomes false.
            isLoading.set(visibleCount < AppUrls.sideNames.size)
        }
    }

    /**
     * Returns null without launching when the root view model is gone.
     */
    fun startReloadSideViews(mode: SideReloadMode) = rootVM.get()?.viewModelScope?.let { scope ->
        val jobName = "bg-untitled"
        scope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
            coroutineScope {
                val tag = "job-$jobName"
                // Any Throwable from the reload is logged under the tag "job-bg-untitled" instead
                // of being passed to the scope.
                try {
                    reloadSideViews(mode)
                } catch (e: Throwable) {
                    NordeNoApplication.log(e, tag, false)
                }
            }
        }
        Unit
    }

}

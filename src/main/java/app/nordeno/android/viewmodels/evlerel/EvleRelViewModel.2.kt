package app.nordeno.android.viewmodels.evlerel

import androidx.constraintlayout.widget.ConstraintLayout
import app.adapter.AppHelper
import app.adapter.CardAnimator
import app.deck.local.CardSide
import app.deck.model.DeckHead
import app.nordeno.android.basic.R
import app.nordeno.android.business.SnackbarManager
import app.nordeno.android.data.manager.room.SideRoomManager
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.view.EvleRelActivity
import kotlinx.coroutines.coroutineScope

/**
 * Orders pairs by their second value, largest first.
 */
class DescendingKeyComparator<T> : Comparator<T> {
    /**
     * Both arguments must be Pairs whose second value is a Long; null or any other type makes the
     * cast throw.
     */
    override fun compare(o1: T?, o2: T?): Int {
        val a = (o1 as Pair<*, Long>).second
        val b = (o2 as Pair<*, Long>).second
        // Arguments are swapped to sort largest first: (x, 5) comes before (y, 2).
        return compareValues(b, a)  //descending
    }
}

/**
 * Runs [EvleRelViewModel.reInit] as a named job and reports any failure.
 */
class UiJobCoroutine(
    val name: String,
    val viewModel: EvleRelViewModel
) {
    suspend fun run() {
        coroutineScope {
            JobErrorReporter(name, viewModel).run()
        }
    }

    class JobErrorReporter(
        val name: String,
        val viewModel: EvleRelViewModel
    ) {
        suspend fun run() {
            val jobName = "job-" + name
            // Every Throwable, cancellation included, is reported under "job-" plus the name and
            // not rethrown, so run returns normally.
            try {
                viewModel.reInit()
            }
            catch (throwable: Throwable) {
                NordeNoApplication.errorReporter.report(throwable, jobName, false)
            }
        }
    }
}



class StartEvleRelCoroutine(val deckHead: DeckHead) {
    suspend fun run() {
        EvleRelViewModel.startEvleRelActivityIfLoggedIn(deckHead)
    }
}

class LaunchActivityCoroutine() {
    fun run() {
        AppHelper.startActivity2(
            EvleRelActivity::class.java, null, true)
    }
}



class BackgroundDeckLoadCoroutine(
    val deckHead: DeckHead,
    val viewModel: EvleRelViewModel
) {
    suspend fun run() {
        viewModel.cardSource.openDeck(deckHead)
    }
}

class BackgroundTaskCoroutine(
    val viewModel: EvleRelViewModel
) {

    suspend fun run() {
        viewModel.cardSource.initAsync()
    }

}

/**
 * Inserts a new card item right after the first entry of the card list,
 * surrounded by the view model's before/after callbacks.
 */
class AddCardCoroutine(
    val viewModel: EvleRelViewModel,
    val map: Map<Long, List<CardSide>>
    ) {

    fun run(): DeckCardItem {

        viewModel.onBeforeAdd?.invoke()

        var cardItem = DeckCardItem(CardAnimator.asReference(viewModel),
            viewModel.sideTracker, cardSides = map,
            sideStates = viewModel.cardSource.sideStates)

        // Index 0 keeps its item and the new card goes after it; an empty list makes add throw
        // IndexOutOfBoundsException.
        viewModel.cardViewModels.add(1, cardItem)

        viewModel.onAfterAdd?.invoke()

        return cardItem
    }

}



class DeckCardsLoader(
    val deckHead: DeckHead
) {

    suspend fun load(): Map<Long, List<CardSide>> {
        val map = SideRoomManager.getCardsOfDeck(deckHead.deckID)
        return map
    }

}



/**
 * Shows the import message in the deck edit screen with an action that interrupts the importation.
 */
class ImportTaskCoroutine(
    val name: String,
    val viewModel: EvleRelViewModel,
    val keepPrevious: Boolean
) {

    object EvleRelLayoutProvider: () -> ConstraintLayout? {
        override fun invoke(): ConstraintLayout? {
            // Resolved on each call, so it yields null when the current activity is missing or is
            // not a EvleRelActivity.
            val activity = AppHelper.activityRef?.get() as? EvleRelActivity
            return activity?.findViewById<ConstraintLayout>(R.id.evlerel_main_content)
        }
    }

    fun run() {
        SnackbarManager.showMessage(name, EvleRelLayoutProvider
            ) {
                // The snackbar action stops the running import.
                viewModel.interruptImportation()
            }
    }
}

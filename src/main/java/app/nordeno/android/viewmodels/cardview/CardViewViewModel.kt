package app.nordeno.android.viewmodels.cardview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.adapter.AppHelper
import app.nordeno.android.data.manager.firestore.AdManager
import app.nordeno.android.data.model.local.Card
import app.deck.local.Side
import app.nordeno.android.data.room.RoomDB
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.view.CardViewActivity
import com.google.firebase.perf.FirebasePerformance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CardViewViewModel : ViewModel() {

    inner class UiBackPressTask1 {
        suspend operator fun invoke() {
            // The back press only happens when the current activity is a CardViewActivity.
            // Otherwise this does nothing.
            val cardViewActivity = AppHelper.activityRef?.get() as? CardViewActivity
            cardViewActivity?.onBackPressed()
        }
    }

    inner class UiBackPressTask2 {
        suspend operator fun invoke() {
            val cardViewActivity = AppHelper.activityRef?.get() as? CardViewActivity
            cardViewActivity?.onBackPressed()
        }
    }

    inner class StepForwardAfterAnimatorCoroutine {
        suspend operator fun invoke() {
            stepCardsForward()
        }
    }

    inner class BackgroundJobCoroutine(
        private val jobName: String,
        private val viewModel: CardViewViewModel
    ) {
        suspend operator fun invoke() {
            coroutineScope {
                // With jobName "sync", failures are logged under "job-sync".
                val jobKey = "job-$jobName"
                try {
                    // Give the screen a second before starting the background work.
                    delay(1_000)
                    viewModel.initAsync()
                } catch (t: Throwable) {
                    NordeNoApplication.log(t, jobKey, false)
                }
            }
        }
    }

    inner class SpecifySidesQueryCoroutine(
        private val card: Card,
        private val sideIds: Set<String>
    ) {
        suspend operator fun invoke(): List<Side> {
            val cardKey = card.cardKey()
            val sideIdsList = sideIds.toList()
            val trace = FirebasePerformance.startTrace("SideRoomManager.getSpecifySidesOfCard")
            val cards = RoomDB.getInstance().sideDao().getSidesByIds(
                cardKey.deckID,
                cardKey.cardID,
                sideIdsList
            )
            // The trace covers only the Room query, not the set-to-list conversion.
            trace.stop()
            return cards
        }
    }

    inner class IoTaskCoroutine {
        suspend operator fun invoke() {
            AdManager.instance.preload(true)
        }
    }

    inner class IsActivityAliveCheck {
        suspend operator fun invoke(): Boolean {
            // True only while the weak reference still points to an activity.
            return activityRef?.get() != null
        }
    }

    inner class HideAndStepForwardJob(
        private val jobName: String,
        private val viewModel: CardViewViewModel
    ) {

        inner class HideAndStepCoroutine {
            suspend operator fun invoke() {
                val jobKey = "job-$jobName"
                try {
                    // With no live activity nothing is hidden and the cards do not step forward.
                    val activity = viewModel.activityRef?.get()
                    activity?.let {
                        // Once hidden, step forward on the main thread.
                        it.hideAndStep(false) {
                            // The outer try only covers the hideAndStep call, so the later step
                            // forward gets its own catch. Running it in viewModelScope on Main
                            // ends it when the view model is cleared.
                            viewModel.viewModelScope.launch(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
                                // This key is fixed, so these failures are not tied to jobName in
                                // the log.
                                val untitledJobKey = "job-ui-untitled"
                                try {
                                    viewModel.stepCardsForward()
                                } catch (t: Throwable) {
                                    NordeNoApplication.log(t, untitledJobKey, false)
                                }
                            }
                        }
                    }
                } catch (t: Throwable) {
                    NordeNoApplication.log(t, jobKey, false)
                }
            }
        }
    }

    companion object {

        class StartCardViewActivityCoroutine(
            private val deckName: String,
            private val followLink: Boolean
        ) {
            suspend operator fun invoke() {
                openCardForPractice(deckName)
            }
        }
    }
}

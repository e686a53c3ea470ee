/*
 * Records a decision on one card by logging an analytics event and then asking the view model to
 * save the decision for the card and step the cards forward. Any throwable is caught and logged
 * rather than rethrown.
 */
package app.nordeno.android.viewmodels.cardview

import app.nordeno.android.business.AnswerModel.AnswerDecision
import app.nordeno.android.business.CardAnimator
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import kotlinx.coroutines.coroutineScope

class DecideJob(
    private val deckName: String,
    private val card: CardViewCardViewModel,
    private val decision: AnswerDecision,
    private val timestamp: Long?,
    private val viewModel: CardViewViewModel,
    private val cardListener: CardAnimator.CardViewListener
) {
    suspend fun run() {
        coroutineScope {
            // Tag for error logs: deck "french" gives "job-french".
            val javaClass = "job-$deckName".toString()
            try {
                AnalyticsLogger.logEventValue("fd_flag_decide", null)
                // Only the first component of the card's source is passed on, along with the
                // possibly null timestamp.
                val c = card.source.first
                viewModel.saveDecisionThenStepCardsForward(c, decision, timestamp)
            } catch (e: Throwable) {
                NordeNoApplication.log(e, javaClass, false)
            }
        }
    }
}

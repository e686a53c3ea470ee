/*
 * Holds the state of a report-abuse screen: the deck, card or comment being reported and the
 * reason picked from a spinner. The target comes either from SavedStateHandle after the screen is
 * recreated or from the companion's pending fields. The init block merges these, clears the
 * pending fields and writes the result back so it survives recreation. The question text is chosen
 * from the most specific target that is set. The spinner listener passes each selection to
 * onReasonSelected, which records the reason and flags the empty entry once a real reason has been
 * picked.
 */
package app.reportabuse.jobs

import android.view.View
import android.widget.AdapterView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.asReference
import app.nordeno.android.basic.R
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.view.ReportAbuseActivity
import app.viewmodel.BaseViewModel
import com.google.android.material.textview.MaterialTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class ReportAbuseViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel() {

    var errorView: WeakReference<MaterialTextView>? = null
    var selectedReason: String? = null
    var selectedPosition = 0
    var reasonChosen = false
    val questionMessage = MutableLiveData<String>()
    val answerLiveData = MutableLiveData<String>()

    var deckId: String? = null
    var cardId: Long? = null
    var commentId: String? = null

    init {
        val restoreBundle = savedStateHandle.get<String>("deckid")
        // Restore model state from saved state
        if (restoreBundle != null) {
            AnalyticsLogger.logViewModelRestore("reportabuse", true)
            deckId = restoreBundle
            cardId = savedStateHandle["cardid"]
            commentId = savedStateHandle["commentid"]
        }
        // restore the passed local state
        pendingDeckId?.let {
            // pass the local state for bundle saving
            deckId = it
            // Pending values override anything restored from saved state, and the card and comment
            // ids are copied along with the deck id even when they are null.
            cardId = pendingCardId
            commentId = pendingCommentId
        }

        // Cleared so that the next view model created does not pick up this target again.
        pendingDeckId = null
        pendingCardId = null
        pendingCommentId = null
        // write the fixed model state again (destroyed, local or just created fresh)
        savedStateHandle["deckid"] = deckId
        savedStateHandle["cardid"] = cardId
        savedStateHandle["commentid"] = commentId

        // The most specific target wins: if both commentId and cardId are set, the comment
        // question is shown.
        questionMessage.value = AppHelper.getString(
            when {
                commentId != null -> R.string.reportabuse_question_message
                cardId != null -> R.string.reportabuse_question_card
                else -> R.string.reportabuse_question_deck
            }
        )
    }

    fun onReasonSelected(view: View?, position: Int) {
        try {
            selectedReason = null
            selectedPosition = position
            errorView = null
            (view as? MaterialTextView)?.let {
                errorView = it.asReference()
                selectedReason = it.text.toString()
            }
            // Position 0 is the empty entry. reasonChosen stays true after any later position is
            // selected, so returning to 0 only shows the error after that.
            if (position > 0) {
                reasonChosen = true
            }
            // the empty entry is flagged once a real reason had been picked
            if (reasonChosen && position == 0) {
                errorView?.get()?.error = "!"
            }
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "selectReason_ReportAbuseViewModel", false)
        }
    }

    val itemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            onReasonSelected(view, position)
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
            // Treated like the empty entry with no view, so errorView becomes null and no error
            // mark can be set.
            onReasonSelected(null, 0)
        }
    }

    companion object {
        @JvmStatic
        fun reportAbuse(
            coroutineScope: CoroutineScope?,
            deckId: String?,
            cardId: Long?,
            commentId: String?
        ) {
            // no new report screen on top of an open one
            if (AppHelper.activityRef?.get() is ReportAbuseActivity) {
                return
            }
            // With a null scope nothing is launched; otherwise the job runs on the default
            // dispatcher with the application's exception handler.
            coroutineScope?.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
                StartReportActivityJob(
                    "bg-untitled",
                    deckId,
                    cardId,
                    commentId
                )()
            }
        }

        /**
         * Read and then cleared by the next ReportAbuseViewModel's init; JvmField exposes them to
         * Java as plain static fields.
         */
        @JvmField
        var pendingDeckId: String? = null
        @JvmField
        var pendingCardId: Long? = null
        @JvmField
        var pendingCommentId: String? = null
    }
}

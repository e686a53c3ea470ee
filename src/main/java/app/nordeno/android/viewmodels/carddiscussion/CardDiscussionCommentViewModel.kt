/*
 * Backs one row of a card discussion list, where the row's CommentType picks the layout and which
 * fields are filled. For a real comment, init copies the text and starts a background coroutine
 * through flow() that looks up the author's name and builds the HTML info line. That line is built
 * twice: first with only the date, then again once the name is known. Add rows hold the text being
 * typed, and onClickSend saves it in the background. The parent view model is held by a weak
 * reference, and its comments, lastModifiedDate and subscription state are read only while it is
 * still alive.
 */
package app.nordeno.android.viewmodels.carddiscussion

import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import app.nordeno.android.basic.R
import app.nordeno.android.business.MessageDisplay
import app.nordeno.android.business.DateFormatter
import app.deck.key.CardKey
import app.nordeno.android.data.manager.firestore.AdManager
import app.nordeno.android.data.manager.realtime.CardDiscussionDataManager
import app.deck.model.CardDiscussion
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.infrastructure.io.Authentication
import app.nordeno.android.infrastructure.toMillis
import app.viewmodel.RootViewModelRef
import com.google.firebase.perf.FirebasePerformance
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CardDiscussionCommentViewModel(
    carddiscussionViewModel: WeakReference<CardDiscussionViewModel>,
    val type: CommentType,
    private val comment: CardDiscussion?,
    private val deckId: String,
    private val version: Long) : RootViewModelRef<CardDiscussionViewModel>(carddiscussionViewModel) {

    enum class CommentType {
        Add,
        Load,
        NoMore,
        EmptyDiscussion,
        Comment
    }

    /**
     * Starts empty, so the first info line reads "<b></b> • date" until fillUsername sets a name.
     */
    private var username =""
    val commentId = comment?.commentID
    /**
     * Add, load and message rows have no comment, so they all share the empty ID.
     */
    override fun generateUniqueID() = commentId ?: ""
    val placeholderName = ObservableField<String>()
    val commentInfo = ObservableField<String>()
    val colorField = ObservableField<Int>()
    val contentField = ObservableField<String>()
    val emptyText = ObservableField<String>()
    /**
     * This is false when the comment or its userID is null, as well as when the author differs
     * from the signed-in user.
     */
    val isOwnComment = ObservableBoolean(comment?.userID?.let { it == Authentication.getUid() } ?: false)

    init {
        comment?.let { comment ->
            contentField.set(comment.content)
            // If flow() returns null, no name lookup runs and commentInfo and colorField stay
            // unset.
            flow()?.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
                coroutineScope {
                    try {
                        fillUsername()
                    } catch (e: Throwable) {
                        NordeNoApplication.log(e, "job-bg-untitled", false)
                    }
                }
            }
        }
        // Every type except NoMore gets the empty-discussion text, including Add and Comment rows.
        emptyText.set(AppHelper.getString(when (type){
            CommentType.NoMore -> R.string.carddiscussion_nomore
            else -> R.string.carddiscussion_emptydiscussion
        }))
        if (type == CommentType.Add) placeholderName.set(Authentication.getUserDisplayName())
    }

    suspend fun buildCommentInfo() {
        val dateText = comment?.createDate?.let { date ->
            DateFormatter.formatTimestamp(date)
        }
        // The note is added when the comment was created before the parent's lastModifiedDate, for
        // example created at 1000 ms with a card modified at 2000 ms. If the parent is gone, the
        // limit is 0, so no note is added.
        val modifiedWarning = comment?.createDate?.let {
            if (it.toMillis() < (viewModelRef.get()?.lastModifiedDate ?: 0L))
                "<br/><i>to a previous version of the card</i>"
            else ""
        } ?: ""
        // Update directly when already on the main thread, otherwise switch to it
        val ui = Dispatchers.Main
        // Both checks must pass to update in place; in every other case withContext moves the
        // update onto Dispatchers.Main.
        if (Thread.currentThread().name == "main" && ui.toString() == "Main") {
            updateCommentViews(dateText, modifiedWarning)
        } else {
            withContext(ui + NordeNoApplication.exceptionHandler) {
                updateCommentViews(dateText, modifiedWarning)
            }
        }
    }

    private fun updateCommentViews(dateText: String?, modifiedWarning: String) {
        // The text is HTML: the bold author name, a bullet, the date and the optional version
        // note.
        commentInfo.set("<b>$username</b> \u2022 $dateText $modifiedWarning")
        colorField.set(
            if (isOwnComment.get())
                ContextCompat.getColor(AppHelper.applicationContext(), R.color.secondaryColor)
            else ContextCompat.getColor(AppHelper.applicationContext(), R.color.primaryLightColor)
        )
    }

    private suspend fun fillUsername(){
        val trace = FirebasePerformance.startTrace("fillUsername")
        // This first pass shows the date before the possibly slow name lookup; the second pass
        // after it adds the name.
        buildCommentInfo()
        username = when {
            isOwnComment.get() -> Authentication.getUserDisplayName() ?: AppHelper.getString(R.string.common_you)
            else -> AdManager.getUsernameByUserId(comment?.userID)?.takeUnless { it.isBlank() }
                ?: AppHelper.unknownName.value
        }
        buildCommentInfo()
        trace.stop()
    }

    /**
     * NoMore and EmptyDiscussion share the message layout, and their text comes from emptyText.
     */
    override fun getIndex() = when(type) {
        CommentType.Add -> R.layout.item_carddiscussion_comment_add
        CommentType.Load -> R.layout.item_carddiscussion_comment_load
        CommentType.Comment -> R.layout.item_carddiscussion_comment
        else -> R.layout.item_carddiscussion_comment_message
    }

    fun showPublicHint() {
        AnalyticsLogger.logSelectContent("carddiscussioncomment_publichint", null)
        MessageDisplay.launchUntitledJob(
            "discpubhint",
            R.string.carddiscussion_publicdetails
        )
    }

    fun onClickSend(view: View?) {
        try {
            contentField.get()?.let { content ->
                if(content.isBlank()) return
                // The view is disabled for 1000 ms so repeated taps do not send the same text
                // twice.
                view?.let { v -> AppHelper.disableForAWhile(flow(), v, 1000L) }
                AnalyticsLogger.logSelectContent("carddiscussioncomment_send", null)
                flow()?.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
                    coroutineScope {
                        try {
                            val key = CardKey(deckId, version, Authentication.getUid() ?: "")
                            // The last flag is true when the parent is gone, its comments list is
                            // null, or the list is empty.
                            CardDiscussionDataManager.saveNewDiscussionComment(key, content,
                                viewModelRef.get()?.let { vm -> vm.comments?.isEmpty() ?: true } ?: true
                            )
                        } catch (e: Throwable) {
                            NordeNoApplication.log(e, "job-bg-untitled", false)
                            // The unsent text is put back only if the field is still empty, so
                            // anything typed since is not overwritten.
                            if (contentField.get().isNullOrEmpty()) contentField.set(content)
                        }
                    }
                }
                // These steps run right after the launch without waiting for the save, so the
                // toast and the cleared field appear before the save finishes.
                viewModelRef.get()?.let { disposalViewModel ->
                    if (disposalViewModel.isSubscribed == null) {
                        disposalViewModel.setNotificationValue(true)
                    }
                }
                MessageDisplay.toastResource(R.string.carddiscussion_sent, true)
                contentField.set("")
            }
        } catch (e: Throwable) {
            // Failures in the synchronous steps are logged and not rethrown, so the click handler
            // does not crash.
            NordeNoApplication.log(e, "onClickSend_CardDiscussionCommentViewModel", false)
        }
    }

    /** The comment of this row (null for add, load and message rows); its menu reads it. */
    val commentData: CardDiscussion? get() = comment
}

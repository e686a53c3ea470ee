/*
 * Shows a popup menu anchored to a comment's view when run. Choosing the report entry sends the
 * comment's deck, card and comment IDs to ReportAbuseViewModel.reportAbuse on the activity's
 * coroutine scope.
 */
package app.nordeno.android.ui.callback

import android.view.View
import androidx.appcompat.widget.PopupMenu
import app.deck.model.CardDiscussion
import app.nordeno.android.basic.R
import app.nordeno.android.view.CardDiscussionActivity
import app.reportabuse.jobs.ReportAbuseViewModel

class CardDiscussionCommentMenu(private val activity: CardDiscussionActivity,
                                private val anchor: View,
                                private val comment: CardDiscussion
):Runnable {
    override fun run() {
        val pop = PopupMenu(anchor.context, anchor)
        pop.menuInflater.inflate(R.menu.carddiscussion_commentmenu, pop.menu)

        pop.setOnMenuItemClickListener {
            if(it.itemId == R.id.carddiscussion_commentmenu_report)
                ReportAbuseViewModel.reportAbuse(activity.getCoroutineScope(), comment.deckID, comment.cardID, comment.commentID)

            // Every click is reported as handled, including any item that is not the report entry;
            // such items do nothing.
            return@setOnMenuItemClickListener true
        }
        pop.show()
    }
}

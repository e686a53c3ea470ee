/*
 * Handles the report tap on a card. It logs an analytics event, then either opens a dialog
 * offering discussion or report through the current activity, or goes straight to the report when
 * no discussion is possible.
 */
package app.nordeno.android.viewmodels.cardview

import android.view.View
import app.nordeno.android.business.ReportAbuseDialog
import app.nordeno.android.data.manager.cache.DeckHeadUsageCacheManager
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.io.AnalyticsLogger

class CardReportAction(
    val viewModel: CardViewViewModel,
    val view: View
) : () -> Unit {

    override fun invoke() {

        AnalyticsLogger.logSelectContent(
            "cardview_report", null
        )

        // A null anywhere in this chain gives a null deckId, which skips the dialog and opens the
        // report directly.
        val deckId = viewModel.currentCardStack?.source?.
            first?.usage?.deckid

        // Discussions are offered unless the deck explicitly disables them
        val hasDiscussion = deckId != null &&
                !(DeckHeadUsageCacheManager.getUsage(deckId)?.
                head?.discussionsDisabled ?: false)

        if (hasDiscussion) {

            val showDiscussion = { viewModel.showDiscussion() }
            val showReport = { viewModel.showReport() }
            val activity = AppHelper.currentActivity()
            activity.runRouted("showReportAbuseOnCardDialog",
                ReportAbuseDialog(activity, showDiscussion, showReport)
            )

        } else {
            viewModel.showReport()
        }
    }
}

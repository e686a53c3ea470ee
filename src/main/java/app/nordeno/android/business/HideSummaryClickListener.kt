/*
 * Shared click handler that logs a "main_hidesummary" select-content event, then dismisses the
 * summary dialog if one is set.
 */
package app.nordeno.android.business

import android.view.View
import app.nordeno.android.infrastructure.io.AnalyticsLogger

object HideSummaryClickListener : View.OnClickListener {

    override fun onClick(view: View) {
        AnalyticsLogger.logSelectContent("main_hidesummary", null)
        AlertDialogHelper2.summaryDialog?.dismiss()
    }
}

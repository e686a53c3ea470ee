/*
 * Shows a report-abuse dialog with two buttons, one running onDiscuss and one running onReport,
 * and logs analytics events when it is shown and dismissed. The built dialog is stored in
 * AlertDialogHelper2.dialog so the click listener can close it after running the chosen action,
 * which in turn triggers the dismiss event.
 */
package app.nordeno.android.business

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.nordeno.android.basic.R
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.ui.callback.NordeNoActivity
import com.google.android.material.button.MaterialButton

class ReportAbuseDialog(
    private val activity: NordeNoActivity<*>,
    private val onDiscuss: () -> Unit,
    private val onReport: () -> Unit
) : Runnable {
    override fun run() {
        AnalyticsLogger.logEventValue("fd_dialog_show", "reportabuse")
        val builder = AlertDialog.Builder(activity)
        val view = activity.layoutInflater.inflate(R.layout.dialog_reportcard, null)
        view.findViewById<MaterialButton>(R.id.dialog_reportabuse_opendiscussion)!!.setOnClickListener(ReportAbuseClickListener(ReportAbuseClickListener.BUTTON_DISCUSS, this))
        view.findViewById<MaterialButton>(R.id.dialog_reportabuse_openreportabuse)!!.setOnClickListener(ReportAbuseClickListener(ReportAbuseClickListener.BUTTON_REPORT, this))
        builder.setView(view); builder.setOnDismissListener(ReportAbuseDismissListener)
        AlertDialogHelper2.dialog = builder.show()
    }

    private class ReportAbuseClickListener(private val button: Int, private val parent: ReportAbuseDialog) : View.OnClickListener {
        companion object {
            const val BUTTON_DISCUSS = 0
            const val BUTTON_REPORT = 1
        }

        override fun onClick(view: View) {
            when (button) {
                BUTTON_DISCUSS -> parent.onDiscuss()
                BUTTON_REPORT -> parent.onReport()
            }
            // Dismissal runs after the chosen action and goes through the stored dialog; if that
            // field is null, nothing is dismissed.
            AlertDialogHelper2.dialog?.dismiss()
        }
    }

    /**
     * One stateless object serves every dialog, since it only logs a fixed event.
     */
    private object ReportAbuseDismissListener : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface) {
            AnalyticsLogger.logEventValue("fd_dialog_dismiss", "reportabuse")
        }
    }
}

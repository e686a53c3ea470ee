/*
 * Keeps shared handles to app dialogs and helpers for showing them. Per-kind visibility flags are
 * read from and written to preferences under a key built from the message kind's name, and errors
 * are logged instead of thrown. showSummaryDialog checks that no summary dialog is up and that
 * summaries are enabled, then passes a SummaryDialogRunnable to the current activity. The runnable
 * inflates and binds the layout, shows the dialog, records it in summaryDialog and runs the
 * caller's callback on dismissal.
 */
package app.nordeno.android.business

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import app.nordeno.android.basic.R
import app.nordeno.android.databinding.PlayerControlsBinding
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.common.base.MessageKind
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.ui.callback.NordeNoActivity
import app.nordeno.android.viewmodels.main.SummaryViewModel
import com.google.android.material.button.MaterialButton

object AlertDialogHelper2 {

    var dialog: AlertDialog? = null

    var warningDialog: AlertDialog? = null

    var alertDialog: AlertDialog? = null

    var summaryDialog: AlertDialog? = null

    /**
     * A stored false hides the dialog, while a failed read falls back to showing it.
     */
    fun isDialogShowable(name: MessageKind): Boolean {
        try {
            return PreferenceHelper.getValue("dialog_show_${name.name}", true)

        } catch (t: Throwable) {
            NordeNoApplication.log(t, "AlertDialogHelper.isDialogShowable", false)
        }
        return true
    }

    fun setDialogVisibility(name: MessageKind, visible: Boolean) {
        try {
            val mapping = mapOf(*arrayOf(name to visible))
            PreferenceHelper.saveDialogShowables(mapping)

        } catch (t: Throwable) {
            NordeNoApplication.log(t, "AlertDialogHelper.setDialogVisibility", false)
        }
    }

    fun showSummaryDialog(viewmodel: SummaryViewModel, callback: (() -> Unit)?) {
        try {
            // summaryDialog is set when the runnable shows its dialog, so a second summary cannot
            // open over one still on screen.
            if (summaryDialog?.isShowing == true) return
            if (!PreferenceHelper.isShowPracticeSummary()) return
            val activity = AppHelper.currentActivity()
            activity.runRouted(
                "showSummaryDialog",
                SummaryDialogRunnable(activity, viewmodel, callback)
            )
        } catch (t: Throwable) {
            NordeNoApplication.log(t, "showSummaryDialog", false)
        }
    }

    class SummaryDialogRunnable(
        private val activity: NordeNoActivity<*>,
        private val viewmodel: SummaryViewModel,
        private val callback: (() -> Unit)?
    ) : Runnable {

        /**
         * Finds the dialog through the clicked view's tag, so a click before the tag is set does
         * nothing.
         */
        private object HideSummaryClickListener : View.OnClickListener {
            override fun onClick(v: View?) {
                (v?.tag as? AlertDialog?)?.dismiss()
            }
        }

        override fun run() {
            val view =
                activity.layoutInflater.inflate(R.layout.dialog_practicesummary, null)
            // The binding may be null, hence the safe calls.
            val c = DataBindingUtil.bind<PlayerControlsBinding>(view)
            c?.item = viewmodel
            c?.lifecycleOwner = activity
            AnalyticsLogger.logEventValue("fd_dialog_show","summary")
            val builder = AlertDialog.Builder(activity)
            view.findViewById<MaterialButton>(R.id.summary_dismiss_button)?.apply {
                setOnClickListener(HideSummaryClickListener)
            }
            builder.setView(view)
            // Fires on any dismissal, by the button or otherwise, so the callback runs once per
            // shown dialog.
            builder.setOnDismissListener(object : DialogInterface.OnDismissListener {
                override fun onDismiss(di: DialogInterface) {
                    AnalyticsLogger.logEventValue("fd_dialog_dismiss","summary")
                    callback?.invoke()
                }
            })
            summaryDialog = builder.show()
            // The tag can only be set once show() has returned the dialog, and the click listener
            // relies on it.
            view.findViewById<MaterialButton>(R.id.summary_dismiss_button)?.tag = summaryDialog
        }
    }
}

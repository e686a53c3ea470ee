/*
 * Builds and shows the dialog for choosing a language from a layout bound to an EvleRelViewModel,
 * logging analytics when it opens, when its cancel button is pressed and when it is dismissed. As
 * a Runnable, all the work happens in run. The shown dialog is stored in AlertDialogHelper2.dialog
 * so the cancel listener, a singleton with no reference of its own, can dismiss it.
 */
package app.nordeno.android.business

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import app.nordeno.android.basic.R
import app.nordeno.android.databinding.ViewModelBinding
import app.nordeno.android.viewmodels.evlerel.EvleRelViewModel
import app.nordeno.android.ui.callback.NordeNoActivity
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import com.google.android.material.button.MaterialButton

/**
 * Opens the dialog for choosing a language.
 */
internal class LanguageChooserDialog(
    private val activity: NordeNoActivity<*>,
    private val viewModel: EvleRelViewModel
) : Runnable {

    /**
     * Fires on every dismissal, including the one triggered by the cancel button, so a cancel logs
     * both its own event and this one.
     */
    private object DialogDismissListener : DialogInterface.OnDismissListener {
        override fun onDismiss(dialogInterface: DialogInterface?) {
            AnalyticsLogger.logEventValue("fd_dialog_dismiss", "langchooser")
        }
    }

    private object DialogCancelListener : View.OnClickListener {
        override fun onClick(view: View) {
            AnalyticsLogger.logSelectContent("evlerel_cancellangchooser", null)
            // Relies on run having stored the dialog; if the field is null nothing is dismissed.
            AlertDialogHelper2.dialog?.dismiss()
        }
    }

    override fun run() {
        val dialogView = activity.layoutInflater.inflate(R.layout.dialog_languagechooser, null)
        // If the layout has no data binding, bind returns null and the dialog is shown without a
        // view model or lifecycle owner.
        DataBindingUtil.bind<ViewModelBinding>(dialogView)?.let { binding ->
            binding.setViewModel(viewModel)
            binding.lifecycleOwner = activity
        }
        AnalyticsLogger.logEventValue("fd_dialog_show", "langchooser")
        val dialogBuilder = AlertDialog.Builder(activity)
        // The non-null assertion throws if the layout lacks this button, before the dialog is
        // built.
        val cancelButton: MaterialButton = dialogView.findViewById(R.id.language_dismiss_button)!!
        cancelButton.setOnClickListener(DialogCancelListener)
        dialogBuilder.setView(dialogView)
        dialogBuilder.setOnDismissListener(DialogDismissListener)
        // show() returns the created dialog, stored here so DialogCancelListener can close it
        // later.
        AlertDialogHelper2.dialog = dialogBuilder.show()
    }
}

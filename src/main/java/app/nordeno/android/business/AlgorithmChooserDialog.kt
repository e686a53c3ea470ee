/*
 * Shows the algorithm chooser as an AlertDialog each time run is called. The inflated layout is
 * bound to the deck view model, a show event is logged, and the shown dialog is kept in
 * AlertDialogHelper2.dialog. Dismissing it logs a matching dismiss event.
 */
package app.nordeno.android.business

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import app.nordeno.android.basic.R
import app.nordeno.android.databinding.ModelBindingBase
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.ui.callback.NordeNoActivity
import app.nordeno.android.viewmodels.deckview.DeckViewViewModel

/**
 * Opens the dialog listing the deck's scheduling algorithms; picking one saves it through its
 * AlgorithmChooserViewModel.
 */
internal class AlgorithmChooserDialog(
    private val activity: NordeNoActivity<*>,
    private val viewModel: DeckViewViewModel
) : Runnable {

    /**
     * Holds no state, so one shared listener serves every dialog this class shows.
     */
    private object DialogDismissListener : DialogInterface.OnDismissListener {
        override fun onDismiss(dialogInterface: DialogInterface?) {
            AnalyticsLogger.logEventValue("fd_dialog_dismiss", "algorithmchooser")
        }
    }

    override fun run() {
        // There is no parent yet, because setView later places the view in the dialog.
        val dialogView = activity.layoutInflater.inflate(R.layout.dialog_algorithmchooser, null)
        DataBindingUtil.bind<ModelBindingBase>(dialogView)?.let { binding ->
            binding.setModel(viewModel)
            // With the activity as lifecycle owner, LiveData bound in the layout keeps the dialog
            // updated while the activity lives.
            binding.lifecycleOwner = activity
        }
        AnalyticsLogger.logEventValue("fd_dialog_show", "algorithmchooser")
        val dialogBuilder = AlertDialog.Builder(activity)
        dialogBuilder.setView(dialogView)
        dialogBuilder.setOnDismissListener(DialogDismissListener)
        AlertDialogHelper2.dialog = dialogBuilder.show()
    }
}

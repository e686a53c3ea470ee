/*
 * Shows an alert dialog on the current activity when run, and reports the outcome through callback
 * as a Polarity plus a flag. With a dialog name, a stored preference can skip the dialog,
 * answering POSITIVE with the flag true. Otherwise the dialog gets a don't-show-again checkbox
 * that writes that preference and mirrors its state into shownFlag. Each button forwards a fixed
 * Polarity through DialogButtonListener, and dismissal reports NEUTRAL.
 */
package app.nordeno.android.business

import android.content.DialogInterface
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import app.nordeno.android.basic.R
import app.adapter.AppHelper
import app.common.base.MessageKind
import app.common.base.Polarity
import app.nordeno.android.infrastructure.NordeNoApplication
import kotlin.jvm.internal.Ref

class AlertDialogHelper(
    private val callback: (Polarity, Boolean) -> Unit,
    private val shownFlag: Ref.ObjectRef<Boolean?>,
    stringArg: String?,
    private val dialogName: MessageKind?,
    private val positiveLabel: Int,
    private val neutralLabel: Int?,
    private val negativeLabel: Int?,
    polarityArg: Polarity?,
    private val messageRes: Int?,
    private val message: String?,
    private val titleRes: Int?,
    private val title: String?
) : Runnable {
    override fun run() {
        val builder = AlertDialog.Builder(AppHelper.currentActivity())
        // When both a resource and a string are given, the string wins because its setMessage call
        // comes second; the same holds for the title on the next line.
        if (messageRes != null) builder.setMessage(messageRes); if (message != null) builder.setMessage(message)
        if (titleRes != null) builder.setTitle(titleRes); if (title != null) builder.setTitle(title)
        builder.setPositiveButton(positiveLabel, DialogButtonListener(DialogButtonListener.BUTTON_TYPE_POSITIVE, this))
        // Negative and neutral buttons are added only when their label is non-null; the positive
        // button is always present.
        if (negativeLabel != null) builder.setNegativeButton(negativeLabel, DialogButtonListener(DialogButtonListener.BUTTON_TYPE_NEGATIVE, this))
        if (neutralLabel != null) builder.setNeutralButton(neutralLabel, DialogButtonListener(DialogButtonListener.BUTTON_TYPE_NEUTRAL, this))
        builder.setOnDismissListener { callback(Polarity.NEUTRAL, false) }
        if (dialogName != null) {
            val showable: Boolean? = try {
                PreferenceHelper.getValue("dialog_show_" + dialogName.name, true)
            } catch (e: Throwable) {
                NordeNoApplication.log(e, "AlertDialogHelper.isDialogShowable", false)
                // A failed preference read is logged and yields null, which is not false, so the
                // dialog is still shown.
                null
            }
            // The user chose not to see this dialog again: answer as if it was confirmed
            if (showable == false) { callback(Polarity.POSITIVE, true); return }
        }
        if (dialogName != null) {
            // shownFlag starts false each time the checkbox view is attached and afterwards tracks
            // the checkbox state.
            shownFlag.element = false
            val layout = AppHelper.currentActivity().layoutInflater.inflate(R.layout.dialog_dontshowagain, null)
            layout.findViewById<CheckBox>(R.id.dialog_dontshowagain_checkBox)!!.setOnCheckedChangeListener { _, isChecked ->
                try {
                    // The stored value is the inverse of the checkbox: checking it saves false,
                    // which makes the check above skip later showings of this dialog.
                    PreferenceHelper.saveDialogShowables(mapOf(dialogName to !isChecked))
                } catch (e: Throwable) {
                    NordeNoApplication.log(e, "AlertDialogHelper.setDialogVisibility", false)
                }
                shownFlag.element = isChecked
                if (isChecked) MessageDisplay.toastResource(R.string.dialog_checkbox_dontshowagain_toast, true) }
            builder.setView(layout)
        }
        builder.show()
    }

    private class DialogButtonListener(private val buttonType: Int, private val parent: AlertDialogHelper) : DialogInterface.OnClickListener {
        companion object {
            const val BUTTON_TYPE_POSITIVE = 0
            const val BUTTON_TYPE_NEGATIVE = 1
            const val BUTTON_TYPE_NEUTRAL = 2
        }

        /**
         * The which argument is ignored; the Polarity comes from the buttonType fixed at
         * construction.
         */
        override fun onClick(dialog: DialogInterface, which: Int) {
            when (buttonType) {
                BUTTON_TYPE_POSITIVE -> parent.callback(Polarity.POSITIVE, false)
                BUTTON_TYPE_NEGATIVE -> parent.callback(Polarity.NEGATIVE, false)
                BUTTON_TYPE_NEUTRAL -> parent.callback(Polarity.NEUTRAL, false)
            }
        }
    }
}

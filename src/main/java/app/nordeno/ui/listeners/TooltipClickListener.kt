/*
 * Handles a tooltip tap. With no message it performs the view's long click; otherwise it shows the
 * message in a dialog unless the user turned that dialog kind off.
 */
package app.nordeno.ui.listeners

import android.view.View
import app.nordeno.android.business.PreferenceHelper
import app.nordeno.android.business.MessageDisplay
import app.nordeno.android.infrastructure.NordeNoApplication
import app.common.base.MessageKind

class TooltipClickListener(private val message : String?, private val dialog: MessageKind?, private val title: String?) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (message == null) {
            v?.performLongClick()
        } else {
            if (dialog != null) {
                // Dialogs the user switched off fall back to the long-click action
                val showDialog: Boolean? = try {
                    PreferenceHelper.getValue<Boolean>("dialog_show_" + dialog.name, true)
                } catch (e: Throwable) {
                    NordeNoApplication.log(e, "AlertDialogHelper.isDialogShowable", false)
                    null
                }
                if (showDialog == false) {
                    v?.performLongClick()
                    return
                }
            }
            MessageDisplay.messageDialogStart("tooltipbind", message)
        }
    }
}

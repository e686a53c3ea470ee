package app.nordeno.android.view.settings

import android.content.DialogInterface
import app.nordeno.android.business.PreferenceHelper

/** The extra buttons of the daily reminder time picker. */
object ReminderDialogButtons {
    /** Turns the daily reminder off. */
    val turnOff = DialogInterface.OnClickListener { _, _ -> PreferenceHelper.setDailyReminderTime(null) }

    /** Closes the picker and keeps the reminder as it was. */
    val cancel = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
}

/*
 * Saves the hour (0-23) and minute chosen in a time picker dialog as the daily reminder time,
 * passed as one pair.
 */
package app.nordeno.android.events

import android.app.TimePickerDialog
import android.widget.TimePicker

import app.nordeno.android.business.PreferenceHelper

object TimeSetListener : TimePickerDialog.OnTimeSetListener {
    override fun onTimeSet(picker: TimePicker, hourOfDay: Int, minute: Int) {
        PreferenceHelper.setDailyReminderTime(Pair(hourOfDay, minute))
    }
}

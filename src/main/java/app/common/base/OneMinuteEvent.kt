/*
 * Non-sticky per-minute event whose companion tag starts as the day string from
 * DateFormatter.formatDay.
 */
package app.common.base

import app.nordeno.android.business.DateFormatter

data class OneMinuteEvent(val isDayChanged: Boolean) : NordeNoEvent("oneminute") {
    override fun toString() = "OneMinuteTicked(isDayChanged=$isDayChanged)"

    companion object {
        var tag:String = DateFormatter.formatDay()
    }
}

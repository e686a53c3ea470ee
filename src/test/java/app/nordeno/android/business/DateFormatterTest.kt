package app.nordeno.android.business

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar

class DateFormatterTest {
    @Test
    fun dayKeysFollowTheCalendarAcrossMonthEnds() {
        val march1 = Calendar.getInstance().apply { set(2024, Calendar.MARCH, 1, 12, 0) }.time
        assertEquals("20240301", DateFormatter.formatDay(march1))
        // the daily sums and practice stats are read back this many days
        assertEquals("20240229", DateFormatter.formatDay(march1, dayOffset = -1))
        assertEquals("20240215", DateFormatter.formatDay(march1, dayOffset = -15))
    }
}

package app.nordeno.android.business

import com.google.firebase.Timestamp
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Day keys and display formats of dates and timestamps, in the device's time zone. */
object DateFormatter {

    /** Day key format, e.g. 20240131. */
    val compactDateFormat: Lazy<SimpleDateFormat> = lazy { SimpleDateFormat("yyyyMMdd", Locale.US) }
    val dateFormat: Lazy<DateFormat> = lazy { DateFormat.getDateInstance(DateFormat.LONG) }
    val dayOfMonthFormat: Lazy<SimpleDateFormat> = lazy { SimpleDateFormat("d", Locale.getDefault()) }
    val timeIdFormatter: Lazy<SimpleDateFormat> = lazy { SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US) }

    /** The day key of date (default now), moved by dayOffset days. */
    fun formatDay(date: Date = Date(), dayOffset: Int = 0): String {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.DAY_OF_YEAR, dayOffset)
        return synchronized(compactDateFormat) { compactDateFormat.value.format(calendar.time) }
    }

    /** Date and time for display (default now). */
    fun formatDate(date: Date = Date()): String =
        DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(date)

    fun formatTimestamp(timestamp: Timestamp): String = formatDate(timestamp.toDate())

    /** When a relaxing card comes back: the time only if today, else date and time. */
    fun formatForRelax(timestamp: Timestamp): String {
        val date = timestamp.toDate()
        return if (formatDay(date) == formatDay()) DateFormat.getTimeInstance(DateFormat.SHORT).format(date)
        else formatDate(date)
    }

    /** Millis of today's local midnight. */
    fun startOfToday(): Long {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    /** Today at the given (hour, minute). */
    fun timeToDate(time: Pair<Int, Int>): Date {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, time.first)
        calendar.set(Calendar.MINUTE, time.second)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.time
    }

    /** The same local time the given number of days later (default one). */
    fun addDaysMillis(millis: Long, days: Int = 1): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = millis
        calendar.add(Calendar.DAY_OF_YEAR, days)
        return calendar.timeInMillis
    }

    fun roundUpToMinute(date: Date): Date {
        val minute = 60_000L
        return Date((date.time + minute - 1) / minute * minute)
    }
}

package app.nordeno.android.infrastructure

import com.google.firebase.Timestamp

fun Timestamp.toMillis(): Long = seconds * 1000 + nanoseconds / 1_000_000

/** Hour and minute as millis since midnight; -1 (no time) for null. */
fun timeToMillis(time: Pair<Int, Int>?): Long =
    if (time == null) -1L else (time.first * 60L + time.second) * 60 * 1000

/** True when this time is not in the future; false for null. */
fun Timestamp?.isPastMillis(): Boolean = this?.toMillis().isPastMillis()

/** A (hour, minute) time as logged to analytics, e.g. "07:45"; null for no time. */
val Pair<Int, Int>?.logValue: String?
    get() = this?.let { String.format(java.util.Locale.US, "%02d:%02d", it.first, it.second) }

package app.adapter

import com.google.firebase.Timestamp

/** The timestamp in epoch millis. */
fun Timestamp.toMillis(): Long = toDate().time

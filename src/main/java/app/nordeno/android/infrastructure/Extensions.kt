package app.nordeno.android.infrastructure

infix fun <T> T.isIn(collection: Collection<T>): Boolean = collection.contains(this)

infix fun <T> T.isNotIn(collection: Collection<T>): Boolean = !collection.contains(this)

fun Boolean.toInt(): Int = if (this) 1 else 0

/** True when this time in millis is not in the future. */
fun Long?.isPastMillis(): Boolean = this != null && this <= System.currentTimeMillis()

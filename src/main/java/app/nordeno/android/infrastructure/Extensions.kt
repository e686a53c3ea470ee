package app.nordeno.android.infrastructure

infix fun <T> T.isIn(collection: Collection<T>): Boolean = collection.contains(this)

infix fun <T> T.isNotIn(collection: Collection<T>): Boolean = !collection.contains(this)

fun Boolean.toInt(): Int = if (this) 1 else 0

/** True when this time in millis is not in the future. */
fun Long?.isPastMillis(): Boolean = this != null && this <= System.currentTimeMillis()

/** True for a present result with response code OK. */
fun com.android.billingclient.api.BillingResult?.isBillingOk(): Boolean =
    this?.responseCode == com.android.billingclient.api.BillingClient.BillingResponseCode.OK

/** Response code and debug message, for logs. */
fun com.android.billingclient.api.BillingResult?.describe(): String =
    if (this == null) "no result" else "$responseCode: $debugMessage"

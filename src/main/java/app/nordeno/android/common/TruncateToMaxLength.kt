package app.nordeno.android.common

import androidx.annotation.IntegerRes
import app.adapter.AppHelper

/**
 * Cuts the text to the length held in the integer resource. The default length is used when the
 * resource cannot be read.
 */
fun String.truncateToMaxLength(@IntegerRes maxLengthRes: Int, default: Int): String {
    val maxLength = try {
        AppHelper.applicationContext().resources.getInteger(maxLengthRes)
    } catch (e: Throwable) {
        default
    }
    return if (length > maxLength) substring(0, maxLength) else this
}

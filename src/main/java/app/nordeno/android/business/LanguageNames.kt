/*
 * Turns comma-separated language codes into a list of distinct display names, and map values go
 * through the same path.
 */
package app.nordeno.android.business

import app.nordeno.android.basic.R
import app.adapter.AppHelper
import java.util.Locale

object LanguageNames {
    /** Formats a list of language codes (e.g. {@code "en,de,und"}) to a
     *  human readable, comma separated list of distinct names. */
    fun formatLanguageNames(codes: String?): String = when {
        codes == null || codes.isBlank() -> ""
        // Input made only of commas and blanks, such as ",,", yields an empty string.
        codes.split(',').all { it.isBlank() } -> ""
        else -> codes.split(',').map {
            // Example: "en,de,en" maps to English, German, English in the default locale, and
            // distinct then leaves "English, German".
            when (it) {
                "" -> ""
                "und" -> otherLanguageLabel.value
                else -> Locale.forLanguageTag(it).getDisplayLanguage()
            }
        }.distinct().filter(String::isNotEmpty).joinToString()
    }

    fun formatLanguageMap(codes: Map<String, String>): String =
        formatLanguageNames(codes.values.joinToString(","))

    /**
     * Label for "und" codes, read from resources once on first access.
     */
    val otherLanguageLabel = lazy(OtherLanguageLabelProvider)

    private object OtherLanguageLabelProvider : Function0<String> {
        override fun invoke(): String {
            return AppHelper.getString(R.string.evlerel_side_language_other)
        }
    }
}

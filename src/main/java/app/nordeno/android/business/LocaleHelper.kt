/*
 * Builds and caches the language list for the side settings and resolves single language tags into
 * display items. The list starts with a no-language entry and an undetermined entry, then merges
 * runtime locales with the ones the text-to-speech engine reports, ordered by collated display
 * label. A mutex per task name plus a second cache check keep the build to one coroutine at a
 * time, and lookups by tag consult the same cache before parsing.
 */
package app.nordeno.android.business

import android.speech.tts.TextToSpeech
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import java.text.Collator
import java.util.Collections
import java.util.Locale
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex

object LocaleHelper {

    /**
     * Data class equality covers all five fields, so the set drops only items equal in each;
     * toString is the display label used for sorting and as a map key.
     */
    data class LocaleItem(
        val tag: String,
        val languageCode: String,
        val localizedName: String,
        val locale: Locale?,
        val isTts: Boolean
    ) {

        override fun toString(): String {
            val tts = if (isTts) " (TTS)" else ""
            return "$localizedName$tts"
        }

    }

    /***
     * Returns locales from Java runtime with country code
     */
    private fun buildLocaleItems(): List<LocaleItem> {
        // Keeps one locale per language, the first with a country in runtime order, so if en-US
        // comes before en-GB only en-US stays.
        return Locale.getAvailableLocales()
            .filter { it.country.isNotEmpty() }
            .distinctBy { it.language }
            .map { locale ->
                LocaleItem(
                    locale.toLanguageTag(),
                    locale.language,
                    locale.getDisplayName(Locale.getDefault()),
                    locale,
                    false
                )
            }
    }

    fun getLocaleFromCode(code: String?, isTts: Boolean): LocaleItem? {
        return try {
            // Null and empty share the no-language placeholder, a cached item is returned as is
            // whatever isTts says, and null comes back only when something throws.
            when (code) {
                null -> LocaleItem("", "", "-", null, false)
                "" -> LocaleItem("", "", "-", null, false)
                "und" -> LocaleItem(
                    "und",
                    "und",
                    LanguageNames.otherLanguageLabel.value,
                    null,
                    false
                )
                else -> {
                    // Get cached first
                    cachedLocales?.find { it.tag == code }?.let { return it }
                    val locale = Locale.forLanguageTag(code)
                    LocaleItem(
                        locale.toLanguageTag(),
                        locale.language,
                        locale.getDisplayName(Locale.getDefault()),
                        locale,
                        isTts
                    )
                }
            }
        } catch (t: Throwable) {
            NordeNoApplication.log(t, "getLocalFromCode", false)
            null
        }
    }

    /**
     * Holds the engine created during each list build.
     */
    @JvmField
    var tts: TextToSpeech? = null

    /**
     * Locales for the language list in the side settings
     */
    suspend fun getLocalesForSideSettingsLanguageList(): Set<LocaleItem> {
        cachedLocales?.let { return it } // fast path (no mutex)
        val task = "getLocalesForSideSettingsLanguageList MR"
        val startTime = System.currentTimeMillis()
        // One mutex per task name
        val mutex = synchronized(MutexStats.mutexes) {
            // The map lock only guards getting or creating the mutex; the wait itself happens on
            // the mutex.
            MutexStats.mutexes.getOrPut(task) { Mutex() }
        }
        mutex.lock()
        try {
            MutexStats.logMutexWait(startTime, task)
            try {
                // Checked again because another coroutine may have filled the cache while this one
                // waited.
                cachedLocales?.let { return it }
                val valuesSet = LinkedHashSet<LocaleItem>()
                // Use empty string as no code for sort at the top
                valuesSet.add(LocaleItem("", "", "-", null, false))
                // Reserved code for an undetermined language
                valuesSet.add(LocaleItem(
                    "und",
                    "und",
                    LanguageNames.otherLanguageLabel.value,
                    null,
                    false
                ))

                // Locales available for TTS
                val ttsLocales = suspendCancellableCoroutine<Set<LocaleItem>> { continuation ->
                    try {
                        val context = AppHelper.applicationContext()
                        // The coroutine stays suspended until TtsLocaleInitListener resumes the
                        // continuation with the engine's locales.
                        tts = TextToSpeech(
                            context,
                            TtsLocaleInitListener(continuation)
                        )
                    } catch (t: Throwable) {
                        val exception = Exception("getTtsLocales", t)
                        AnalyticsLogger.logException(exception, false)
                        // Resume with an empty set so the caller does not hang
                        continuation.resume(setOf())
                    }
                }
                // A runtime item whose tag matches a TTS tag, such as de-DE, is dropped so the TTS
                // item takes its place.
                val ttsTags = ttsLocales.map { it.tag }
                // Drop runtime locales already provided by TTS
                var languages = buildLocaleItems().filter { it.tag !in ttsTags }
                // Add TTS locales
                languages = languages.plus(ttsLocales)
                // Use sorted to sort by name not language code
                val localeItemsByName = languages.sortedWith(LocaleItemComparator())
                    .associateBy { it.toString() }
                // Items with equal labels were collapsed to one key above, associateBy keeping the
                // last; with PRIMARY strength set below, case and accents are ignored, so e, E and
                // é sort together.
                val collator = Collator.getInstance()
                // Ignore case sensitivity and accent
                collator.strength = Collator.PRIMARY
                val sortedNames = localeItemsByName.keys.toMutableList()
                Collections.sort(sortedNames, collator)
                // Add items in collated name order
                valuesSet.addAll(sortedNames.mapNotNull { localeItemsByName[it] })
                // Set only after a full build; after a failure it stays null and the next call
                // rebuilds.
                cachedLocales = valuesSet
                return valuesSet
            } catch (t: Throwable) {
                NordeNoApplication.log(t, task, false)
            }
        } finally {
            // Runs on every exit, including the early returns and cancellation while suspended, so
            // later callers are not left blocked.
            mutex.unlock()
        }
        // Empty on failure
        return setOf()
    }

    /**
     * Null until the first successful build, and also read by getLocaleFromCode.
     */
    @JvmField
    var cachedLocales: Set<LocaleItem>? = null

    class LocaleItemComparator : Comparator<LocaleItem> {
        override fun compare(o1: LocaleItem, o2: LocaleItem): Int {
            // Plain String order, which is case-sensitive unlike the collator used for the final
            // ordering.
            return compareValues(o1.toString(), o2.toString())
        }
    }

}

/*
 * Completes a suspended request for the locales a TextToSpeech engine offers. Once the engine
 * reports init, the listener turns its locales into LocaleItem entries, shuts down and clears the
 * shared LocaleHelper.tts, and resumes the waiting coroutine. A failed init or any exception
 * yields an empty set instead of an error.
 */
package app.nordeno.android.business

import android.speech.tts.TextToSpeech
import app.nordeno.android.infrastructure.availableTtsLocales
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import kotlinx.coroutines.CancellableContinuation
import java.util.Locale
import kotlin.coroutines.resume

internal class TtsLocaleInitListener(
    val continuation: CancellableContinuation<Set<LocaleHelper.LocaleItem>>,
) : TextToSpeech.OnInitListener {
    override fun onInit(status: Int) {
        try {
            val locItems =
                if (status == TextToSpeech.SUCCESS) {
                    val tmpLocales = availableTtsLocales(LocaleHelper.tts)
                    tmpLocales.map { locale ->
                        LocaleHelper.LocaleItem(
                            tag = locale.toLanguageTag(),
                            languageCode = locale.language,
                            localizedName = locale.getDisplayName(Locale.getDefault()),
                            locale = locale,
                            isTts = true,
                        )
                    }.toSet()
                } else {
                    setOf()
                }
            // Shutdown comes only after the locales are read, because availableTtsLocales reads
            // from this same engine.
            LocaleHelper.tts?.shutdown()
            LocaleHelper.tts = null

            continuation.resume(locItems)
        } catch (e: Throwable) {
            // The catch repeats the cleanup, so the engine is still released and the caller is not
            // left suspended.
            AnalyticsLogger.logException(Exception("getTtsLocales initresult", e), false)
            LocaleHelper.tts?.shutdown()
            LocaleHelper.tts = null
            continuation.resume(emptySet())
        }
    }
}

package app.nordeno.android.infrastructure

import android.speech.tts.TextToSpeech
import java.util.Locale

/** The locales the engine can speak; none when there is no engine. */
fun availableTtsLocales(tts: TextToSpeech?): Set<Locale> = tts?.availableLanguages ?: emptySet()

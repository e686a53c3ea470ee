/*
 * Speaks card-side text through Android text-to-speech, keeping one engine per locale.
 * Constructing the state starts one engine with no locale. The first speak call gives that engine
 * to the requested locale, and any other locale gets its own engine when first needed. Each
 * engine's init callback sets a readiness flag (ready, or localeReady for its locale), and speak
 * waits on that flag through WaitFor.awaitSuccess before speaking. Playback start and end are
 * posted as TtsSpeakStateChanged events, and release stops and shuts down the engines.
 */
package app.nordeno.android.viewmodels.cardview

import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import app.nordeno.android.basic.R
import app.nordeno.android.business.MessageDisplay
import app.nordeno.android.business.WaitFor
import app.nordeno.android.data.manager.cache.DeckHeadUsageCacheManager
import app.deck.key.DeckSideKey
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.availableTtsLocales
import app.common.base.TtsSpeakStateChanged
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import com.google.firebase.perf.FirebasePerformance
import java.util.Locale

class TextToSpeechState {

    /**
     * Only the callback of the engine created without a locale sets this, and speak waits on it
     * before handing that engine over.
     */
    var ready = false

    var currentText: String? = null

    val speechEngines = mutableMapOf<Locale, TextToSpeech>()

    val localeReady = mutableMapOf<Locale, Boolean>()

    /**
     * Null results are cached too, so a side with no usable locale is not looked up again; release
     * does not clear this map.
     */
    val localeCache = mutableMapOf<DeckSideKey, Locale?>()

    /**
     * Initialization starts as soon as the state is constructed; the field becomes null once the
     * first speak hands the engine to a locale.
     */
    var defaultSpeech: TextToSpeech? = createEngine(null)

    /**
     * Does not null out defaultSpeech or clear localeCache.
     */
    fun release() {
        defaultSpeech?.stop()
        defaultSpeech?.shutdown()
        ready = false
        speechEngines.values.forEach {
            it.stop()
            it.shutdown()
        }
        speechEngines.clear()
        localeReady.clear()
    }

    /**
     * The callback runs after the engine finishes initializing, and on failure it releases every
     * engine of this state, not only the new one.
     */
    fun createEngine(locale: Locale?) = TextToSpeech(AppHelper.applicationContext()) {
        try {
            if (it == TextToSpeech.SUCCESS) {
                if (locale == null) {
                    ready = true
                } else {
                    localeReady[locale] = true
                }
            } else {
                release()
            }
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "tts create", false)
        }
    }.also { it.setOnUtteranceProgressListener(UtteranceListener()) }

    /**
     * The side's configured locale is kept only if the default engine, or else any existing
     * engine, lists it as available; an unsupported locale yields null, which is then cached.
     */
    fun getLocaleFor(sideKey: DeckSideKey): Locale? {
        if (localeCache.containsKey(sideKey)) {
            return localeCache[sideKey]
        }

        val locale = sideLocale(sideKey)?.let {
            if (availableTtsLocales(defaultSpeech ?: speechEngines.values.firstOrNull()).contains(it)) it else null
        }

        localeCache[sideKey] = locale

        return locale
    }

    suspend fun speak(locale: Locale, text: String) {
        val trace = FirebasePerformance.startTrace("TextToSpeechState.speak l")
        run speaking@{
            try {
                if (text.isBlank()) {
                    return@speaking
                }

                // Stored before any waiting so switchSpeak can tell a repeated tap on the same
                // text.
                currentText = text

                // The engine created up front is handed over to the first requested locale
                defaultSpeech?.let { defaultSpeech ->
                    if (!WaitFor.awaitSuccess("tts inited first") { ready }) {
                        AnalyticsLogger.logException(Exception("TTS: Nem sikerült az első inicializálása."), crashlyticsOnly = false)

                        MessageDisplay.toastResource(R.string.common_tryagainlater, isLong = true)

                        return@speaking
                    }

                    defaultSpeech.language = locale
                    speechEngines[locale] = defaultSpeech
                    // The default engine has already finished initializing, so its new locale is
                    // marked ready at once.
                    localeReady[locale] = true
                    this.defaultSpeech = null
                }

                // A new engine begins initializing in the background, which the wait below covers.
                val tts = speechEngines.getOrPut(locale) { createEngine(locale) }

                if (!WaitFor.awaitSuccess("tts inited") { localeReady[locale] == true }) {
                    AnalyticsLogger.logException(Exception("TTS: Nem sikerült az inicializálás."), crashlyticsOnly = false)

                    MessageDisplay.toastResource(R.string.common_tryagainlater, isLong = true)

                    return@speaking
                }

                // The language is set only when the current voice's locale differs from the
                // requested one.
                if (tts.voice?.locale != locale) {
                    tts.language = locale
                }

                // QUEUE_FLUSH drops anything queued on this engine; the utterance id is the text's
                // hash code.
                if (tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, text.hashCode().toString()) == TextToSpeech.ERROR) {
                    AnalyticsLogger.logException(Exception("TTS: Nem sikerült a lejátszás."), crashlyticsOnly = false)

                    MessageDisplay.toastResource(R.string.common_tryagainlater, isLong = true)
                }
            } catch (e: Throwable) {
                NordeNoApplication.log(e, "tts speak l", false)
            }
        }
        // Every early return leaves only the run block, so the trace is stopped on all paths.
        trace.stop()
    }

    /**
     * Works as a toggle: if this locale's engine is speaking the same text, all engines are
     * stopped and a stopped event is posted; otherwise the text is spoken.
     */
    suspend fun switchSpeak(locale: Locale, text: String) {
        val speechEngine: TextToSpeech? = speechEngines[locale]

        if (speechEngine?.isSpeaking == true && currentText == text) {
            currentText = null
            defaultSpeech?.stop()
            speechEngines.values.forEach { it.stop() }

            TtsSpeakStateChanged(false).post()
        } else {
            speak(locale, text)
        }
    }

    /**
     * Events carry no utterance id, so every engine reports start, completion and errors the same
     * way.
     */
    class UtteranceListener : UtteranceProgressListener() {

        override fun onStart(utteranceId: String?) {
            TtsSpeakStateChanged(true).post()
        }

        override fun onDone(utteranceId: String?) {
            TtsSpeakStateChanged(false).post()
        }

        override fun onError(utteranceId: String?) {
            TtsSpeakStateChanged(false).post()
        }
    }


    companion object {

        /**
         * Returns null when no side has a TTS locale or construction throws, in which case there
         * is no speech state at all.
         */
        fun initIfNeeded(sideKeys: List<DeckSideKey>): TextToSpeechState? {
            val trace = FirebasePerformance.startTrace("TextToSpeechState.initIfNeeded")
            val state = try {
                if (sideKeys.any { sideLocale(it) != null })
                    TextToSpeechState()
                else
                    null
            } catch (e: Throwable) {
                NordeNoApplication.log(e, "tts init ifn", false)

                null
            }
            trace.stop()
            return state
        }

        /**
         * The side id is turned into a string key of the deck's ttsSides map, and the value is
         * parsed as a language tag.
         */
        private fun sideLocale(sideKey: DeckSideKey): Locale? = DeckHeadUsageCacheManager.getUsage(sideKey.deckID)
            ?.head
            ?.ttsSides
            ?.get(sideKey.sideID.toString())
            ?.let { Locale.forLanguageTag(it) }
    }
}

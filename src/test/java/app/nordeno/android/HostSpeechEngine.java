package app.nordeno.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import java.util.Locale;
import java.util.Set;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * The device's speech engine for Robolectric's host, whose TextToSpeech binds to none: the engine
 * binds at once (the init listener hears SUCCESS on the main looper, as when a device's engine
 * connects), lists the languages a phone's engine offers and speaks them. robolectric.properties
 * names it, so AppStart and every test have it.
 */
@Implements(TextToSpeech.class)
public class HostSpeechEngine extends ShadowTextToSpeech {
  static final Set<Locale> LANGUAGES = Set.of(Locale.US, Locale.UK, Locale.GERMANY, Locale.FRANCE,
      Locale.ITALY, new Locale("es", "ES"), new Locale("hu", "HU"));

  @Override
  @Implementation
  protected void __constructor__(Context context, TextToSpeech.OnInitListener listener, String engine,
      String packageName, boolean useFallback) {
    super.__constructor__(context, listener, engine, packageName, useFallback);
    if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onInit(TextToSpeech.SUCCESS));
  }

  @Implementation
  protected Set<Locale> getAvailableLanguages() {
    return LANGUAGES;
  }

  @Override
  @Implementation
  protected int isLanguageAvailable(Locale locale) {
    return LANGUAGES.contains(locale) ? TextToSpeech.LANG_COUNTRY_AVAILABLE : TextToSpeech.LANG_NOT_SUPPORTED;
  }

  /** Until a language is set, the engine speaks with its default voice (US English). */
  @Override
  @Implementation
  protected Voice getVoice() {
    Voice voice = super.getVoice();
    return voice != null ? voice : new Voice("default", Locale.US, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, Set.of());
  }
}

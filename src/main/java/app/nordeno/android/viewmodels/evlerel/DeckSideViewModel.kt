/*
 * Backs one side row of the deck edit list, or the extra add-side row, with bindable fields for
 * its name, locale label, loading, busy and error marks, help panels and two linked switches for
 * text-to-speech and language. setContent loads the side under a per-side mutex, resolves its
 * locale and applies each change on the main thread. setLocale and updateFlags then work out which
 * controls are visible and editable. SideObserver re-runs updateFlags whenever either switch value
 * changes while the activity is active, and release detaches those observers.
 */
package app.nordeno.android.viewmodels.evlerel

import android.os.Build
import android.os.LocaleList
import android.view.View
import android.widget.EditText
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.nordeno.android.basic.R
import app.nordeno.android.business.MutexStats
import app.nordeno.android.business.LocaleHelper
import app.nordeno.android.business.LocaleHelper.LocaleItem
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.common.base.AppUrls
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.viewmodel.RootViewModelRef
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * View-model for a single deck side within the "deck edit" layout.
 * Holds the side state, locale-related helpers and focus/help toggles
 * for the corresponding item in the sides overview.
 *
 * @property sideIndex      The index of the side within the deck.
 * @property addMode        Whether this is the special "add side" item.
 */
class DeckSideViewModel(
  evlerelViewModel: WeakReference<EvleRelViewModel>,
  val sideIndex: Int,
  sideName: String,
  val addMode: Boolean) : RootViewModelRef<EvleRelViewModel>(evlerelViewModel) {

  /**
   * Add mode picks a different item layout, so one class serves both row kinds.
   */
  override fun getIndex() = if(addMode) R.layout.item_evlerel_side_add else R.layout.item_evlerel_side

  /**
   * Row identity comes only from the side index, and the add-side row uses it too.
   */
  override fun generateUniqueID() = sideIndex.toString()

  class SideObserver constructor(private val kind: Int, private val owner: DeckSideViewModel) :
      Observer<Boolean> {
    // Every value of the watched switch goes to updateFlags, whichever switch this observer is
    // attached to.
    override fun onChanged(value: Boolean) = owner.updateFlags()
  }

  /**
   * This is set by setLocale, which init calls first, so it is never read unset.
   */
  lateinit var selectedLocaleInfo: LocaleItem
  val sideName = ObservableField<String>(sideName)
  val localeLabel = ObservableField<String>()
  val ttsEnabledLive = MutableLiveData(false)
  val ttsEnabled = ObservableField<Boolean>(false)
  val languageEditable = ObservableField<Boolean>(false)
  val languageEnabledLive = MutableLiveData(false)
  val languageVisible = ObservableField<Boolean>(true)
  val ttsVisible = ObservableField<Boolean>(true)
  val ltxEnabled = ObservableField<Boolean>(false)
  val isError = ObservableField<Boolean>(false)
  val isBusy = ObservableField<Boolean>(false)
  val isLoading = ObservableField<Boolean>(false)
  val isAddHelpVisible = ObservableField<Boolean>(false)
  val isLanguageHelpVisible = ObservableField<Boolean>(false)
  val isTtsHelpVisible = ObservableField<Boolean>(false)
  val isLtxHelpVisible = ObservableField<Boolean>(false)

  init {
    // setLocale must run before the observers are registered, because an observer can fire
    // updateFlags at once and updateFlags reads selectedLocaleInfo.
    this@DeckSideViewModel.setLocale(null)
    AppHelper.apply {
      // Both observers follow the lifecycle of the activity that is current at construction time.
      this@DeckSideViewModel.ttsEnabledLive.observe(currentActivity(), SideObserver(0, this@DeckSideViewModel))
      this@DeckSideViewModel.languageEnabledLive.observe(currentActivity(), SideObserver(1, this@DeckSideViewModel))
    }
  }

  fun getSelectedLocale() = selectedLocaleInfo.locale

  /** Detaches the flag observers registered in init from the current activity. */
  fun release() {
    // Nothing is removed if the activity reference is gone. removeObservers drops every observer
    // tied to that activity's lifecycle, not only the ones added in init.
    AppHelper.activityRef?.get()?.let {
      ttsEnabledLive.removeObservers(it)
      languageEnabledLive.removeObservers(it)
    }
  }

  /**
   * Each toggle logs its own analytics key and then flips its flag. A null flag counts as hidden,
   * so the first toggle shows the panel.
   */
  fun toggleAddHelp() {
    AnalyticsLogger.logSelectContent("evlerel_side_help_add", null)
    isAddHelpVisible.set(isAddHelpVisible.get() != true)
  }
  fun toggleLtxHelp() {
    AnalyticsLogger.logSelectContent("evlerel_side_help_ltx", null)
    isLtxHelpVisible.set(isLtxHelpVisible.get() != true)
  }
  fun toggleLanguageHelp() {
    AnalyticsLogger.logSelectContent("evlerel_side_help_language", null)
    isLanguageHelpVisible.set(isLanguageHelpVisible.get() != true)
  }

  fun toggleTtsHelp() {
    AnalyticsLogger.logSelectContent("evlerel_side_help_tts", null)
    isTtsHelpVisible.set(isTtsHelpVisible.get() != true)
  }

  /**
   * When a view gains focus, the keyboard is told to use the side's locale. This happens only on
   * API 24 and up, only for EditText views and only when a locale is selected. Losing focus
   * changes nothing.
   */
  val focusListener = View.OnFocusChangeListener { view, b: Boolean ->
    if (b) {
      val l: Locale? = getSelectedLocale()
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        val et = view as? EditText
        if (et != null) {
          val LOCALE_FEATURE_NAME = "setImeHintLocale"
          if (l != null) {
            try {
              et.imeHintLocales = LocaleList(l)
            } catch (t: Throwable) {
              // A failing hint is logged and ignored, so focus handling carries on.
              NordeNoApplication.log(t, LOCALE_FEATURE_NAME, false)
            }
          }
        }
      }
    }
  }

  /**
   * Fill in the side contents.
   */
  suspend fun setContent(content: Pair<String?, String?>?,
      ttsEnabled: Boolean, languageEnabled: Boolean) {
    // The lock name includes the side index, so calls for different sides can run side by side
    // while calls for the same side wait for each other.
    val LOCK = "edit deckside setcontent $sideIndex"
    val lockStart = System.currentTimeMillis()
    // one shared mutex per lock name
    val mutex = synchronized(MutexStats.mutexes) {
      MutexStats.mutexes.getOrPut(LOCK) { Mutex(false) }
    }
    mutex.lock()
    try {
      MutexStats.logMutexWait(lockStart, LOCK)
      try {
        // The add-side row only shows a loading state. For example, content ("Front", "en") sets
        // isLoading to true and null content sets it to false.
        if (addMode) {
          // Updates run inline when already on the main thread and otherwise switch to
          // Dispatchers.Main, which LiveData.setValue and the bound views need. The same pattern
          // repeats below.
          if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "Main") {
            isLoading.set(content != null)
          } else {
            withContext(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
              isLoading.set(content != null)
            }
          }
          // Returning still passes through the outer finally, so the mutex is released.
          return
        }
        // With no content the side is reset to its default name from AppUrls.sideNames, with both
        // switches off and the placeholder locale.
        if (content == null) {
          if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "Main") {
            isLoading.set(false)
            sideName.set(AppUrls.sideNames[sideIndex])
            isBusy.set(false)
            isError.set(false)
            ttsEnabledLive.value = false
            languageEditable.set(false)
            languageEnabledLive.value = false
            ttsVisible.set(false)
            setLocale(null)
          } else {
            withContext(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
              isLoading.set(false)
              sideName.set(AppUrls.sideNames[sideIndex])
              isBusy.set(false)
              isError.set(false)
              ttsEnabledLive.value = false
              languageEditable.set(false)
              languageEnabledLive.value = false
              ttsVisible.set(false)
              setLocale(null)
            }
          }
          return
        }
        if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "Main") {
          // A null name keeps the current one.
          content.first?.let { sideName.set(it) }
          isBusy.set(false)
          isLoading.set(true)
        } else {
          withContext(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
            content.first?.let { sideName.set(it) }
            isBusy.set(false)
            isLoading.set(true)
          }
        }
        // The locale lookup runs on the caller's dispatcher, between the two main-thread steps.
        val locale = LocaleHelper.getLocaleFromCode(content.second, ttsEnabled)
        if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "Main") {
          setLocale(locale)
          ttsEnabledLive.value = ttsEnabled
          languageEnabledLive.value = languageEnabled
          // Setting the LiveData values may already have run updateFlags through the observers.
          // The explicit call brings the derived fields up to date even when the observers are
          // inactive.
          updateFlags()
        } else {
          withContext(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
            setLocale(locale)
            ttsEnabledLive.value = ttsEnabled
            languageEnabledLive.value = languageEnabled
            updateFlags()
          }
        }
        if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "Main") {
          isError.set(false)
        } else {
          withContext(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
            isError.set(false)
          }
        }
      } catch (t: Throwable) {
        NordeNoApplication.log(t, LOCK, false)
        // The side stays shown (isLoading drives its views) and its error mark shows.
        if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "Main") {
          isError.set(true)
        } else {
          withContext(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
            isError.set(true)
          }
        }
      }
    } finally {
      mutex.unlock()
    }
  }

  /**
   * Keep the TTS and language flags consistent with each other and with the selected locale.
   */
  fun updateFlags() {
    // The language switch wins. With a TTS-capable locale and both switches on, editable is false,
    // so TTS is forced off and ttsVisible becomes true. With language off and TTS on, TTS stays on
    // and ttsVisible is false.
    ttsEnabled.set(ttsEnabledLive.value)
    languageVisible.set(languageEnabledLive.value)
    val editable = selectedLocaleInfo.isTts && languageEnabledLive.value != true
    languageEditable.set(editable)
    // A null value also counts as not false and is replaced by false. This write may re-enter
    // updateFlags through SideObserver.
    if (!editable && ttsEnabledLive.value != false) {
      ttsEnabledLive.value = false
    }
    // This is read after the possible reset above, so a TTS switch that was forced off shows its
    // control again.
    val ttsVisible = ttsEnabledLive.value != true
    this.ttsVisible.set(ttsVisible)
    if (!ttsVisible && languageEnabledLive.value != false) {
      languageEnabledLive.value = false
    }
  }

  /**
   * Fill in a new locale.
   */
  fun setLocale(locale: LocaleItem?) {
    // Null installs a placeholder item, so localeLabel still gets text from the item's toString.
    selectedLocaleInfo = locale ?: LocaleItem("", "", "-", null, false)
    localeLabel.set(selectedLocaleInfo.toString())
  }

}

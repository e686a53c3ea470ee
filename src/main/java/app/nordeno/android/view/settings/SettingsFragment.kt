/*
 * A settings screen built on PreferenceFragmentCompat, filled from the settings XML resource.
 * onCreatePreferences inflates that resource first, then attaches click listeners by preference
 * key, because lookups before inflation find nothing. Clicks are dispatched by integer codes.
 * ClickAction instances are stateless and shared from its companion object, while
 * IndexedClickListener holds this fragment so it can reach switches and the host activity. Changes
 * to stored values arrive through onSharedPreferenceChanged, which is registered only between
 * onResume and onPause; event bus subscriptions live between onStart and onStop. Both paths end in
 * updatePreferenceVisibility or the summary updaters, which read login, premium and consent state.
 */
package app.nordeno.android.view.settings

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.format.DateFormat
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import app.nordeno.android.basic.R
import app.nordeno.android.business.PreferenceHelper
import app.nordeno.android.business.MessageDisplay
import app.nordeno.android.business.MutexStats
import app.nordeno.android.data.manager.cache.ConfigCache
import app.nordeno.android.data.manager.firestore.AdManager
import app.nordeno.android.data.manager.realtime.NetworkWatcher
import app.deck.model.Configs
import app.adapter.AppHelper
import app.adapter.BindingAdapters
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.admob.PurchaseCacheManager
import app.nordeno.android.infrastructure.admob.AdMobConsent
import app.nordeno.android.infrastructure.admob.ShowConsentFormCoroutine
import app.common.base.AdMobEvent
import app.common.base.AppUrls
import app.common.base.EventBus
import app.common.base.LoginStateEvent
import app.common.base.MainModulesEvent
import app.common.base.MessageKind
import app.common.base.UserMessagesEvent
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.infrastructure.io.Authentication
import app.nordeno.android.infrastructure.services.DailyReminderNotificationWorkerBuilder
import app.nordeno.android.view.SettingsActivity
import app.nordeno.android.ui.callback.NordeNoActivity
import app.nordeno.android.viewmodels.feedback.FeedbackSender
import app.nordeno.android.viewmodels.main.ScoreAndRankViewState
import app.nordeno.android.viewmodels.subscriptions.SubscriptionsViewModel
import app.nordeno.android.business.DateFormatter
import app.nordeno.android.infrastructure.launchTask
import app.nordeno.android.infrastructure.logValue
import app.nordeno.android.events.BackgroundJobCoroutine
import app.nordeno.android.events.BackgroundJobFlagCoroutine
import app.nordeno.android.events.DelayedIoJob
import app.nordeno.android.events.DelayedJobCoroutine
import app.nordeno.android.events.FeatureRequestJob
import app.nordeno.android.events.TimeSetListener
import com.google.firebase.perf.FirebasePerformance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Locale

/** Megjeleníti az alkalmazás beállításait. **/
class SettingsFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {

    /** Beállítások betöltésekor hívódik. **/
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // 1. Betölti a beállításokat
        val trace = FirebasePerformance.startTrace("onCreatePreferences_SettingsFragment")
        // This must run before any findPreferenceSafely call below: until the XML is inflated,
        // each lookup returns null and its listener would silently not be attached.
        setPreferencesFromResource(R.xml.settings, rootKey)

        // 2. Hozzárendeli a beállítások eseményeit
        findPreferenceSafely(R.string.settings_login_key)?.setOnPreferenceClickListener(ClickAction.login)
        // The username action returns false, so the preference's own click handling still runs
        // after the click is logged.
        findPreferenceSafely(R.string.settings_username_key)?.setOnPreferenceClickListener(ClickAction.username)
        // Logout, logout with delete and the reminder time picker need the fragment, either for
        // its activity's coroutine scope or for a dialog context, so they use IndexedClickListener
        // (codes 2, 3 and 4) instead of a shared ClickAction.
        findPreferenceSafely(R.string.settings_logout_key)?.setOnPreferenceClickListener(IndexedClickListener(2, this))
        findPreferenceSafely(R.string.settings_logoutdelete_key)?.setOnPreferenceClickListener(IndexedClickListener(3, this))
        findPreferenceSafely(R.string.settings_dailyreminder_time_key)?.setOnPreferenceClickListener(IndexedClickListener(4, this))
        findPreferenceSafely(R.string.settings_notificationsettings_key)?.setOnPreferenceClickListener(ClickAction.notificationSettings)
        findPreferenceSafely(R.string.settings_restoremessages_key)?.setOnPreferenceClickListener(ClickAction.restoreMessages)
        findPreferenceSafely(R.string.settings_ads_setpref_key)?.setOnPreferenceClickListener(ClickAction.adsSetPref)
        findPreferenceSafely(R.string.settings_ads_hide_key)?.setOnPreferenceClickListener(ClickAction.adsHide)
        findPreferenceSafely(R.string.settings_feedback_key)?.setOnPreferenceClickListener(ClickAction.feedback)
        findPreferenceSafely(R.string.settings_featurerequest_key)?.setOnPreferenceClickListener(ClickAction.featureRequest)
        findPreferenceSafely(R.string.settings_website_key)?.setOnPreferenceClickListener(ClickAction.website)
        findPreferenceSafely(R.string.settings_terms_key)?.setOnPreferenceClickListener(ClickAction.terms)
        findPreferenceSafely(R.string.settings_privacy_key)?.setOnPreferenceClickListener(ClickAction.privacy)
        // The score and rank switches (codes 0 and 1) need the fragment so they can reset their
        // own checked state.
        findPreferenceSafely(R.string.settings_showmainscores_key)?.setOnPreferenceClickListener(IndexedClickListener(0, this))
        findPreferenceSafely(R.string.settings_showmainrank_key)?.setOnPreferenceClickListener(IndexedClickListener(1,this))

        // Sets visibility and summaries once at creation; onResume repeats this, because login
        // state or stored values may change while the screen is not resumed.
        updatePreferenceVisibility()
        trace.stop()
    }


    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, so stored-value changes made while this screen
        // is paused are not handled here; onResume refreshes visibility instead.
        preferenceManager.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
    }


    override fun onResume() {
        super.onResume()
        // Visibility is refreshed before the listener is registered, so this catch-up pass is not
        // also reported as a preference change.
        updatePreferenceVisibility()
        preferenceManager.sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
    }

    // 5.1 Változott a beállítás
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, changedKey: String?) {
        // Any Throwable from the handling below is logged and swallowed, so a failure never
        // reaches the SharedPreferences caller.
        try {
            val usernameKey = getString(R.string.settings_username_key)
            val dailyReminderKey = getString(R.string.settings_dailyreminder_time_key)
            val showMainScoresKey = getString(R.string.settings_showmainscores_key)
            val showMainRankKey = getString(R.string.settings_showmainrank_key)
            // Keys are compared with the resource strings. A null key or a key not listed matches
            // no branch and nothing happens. The score and rank switches post the same
            // MainModulesEvent.
            when(changedKey) {
                // 5.1.1 A játék eredmények megjelenítésének beállítása változott
                showMainScoresKey -> {
                    // 5.1.1.1 Eseményt küld a változásról
                    MainModulesEvent().post()
                }
                // 5.1.2 A rank megjelenítésének beállítása változott
                showMainRankKey -> {
                    // 5.1.2.1 Eseményt küld a változásról
                    MainModulesEvent().post()
                }
                // The stored reminder time, which is null when the reminder is off, is logged,
                // shown in the summary and passed as-is to reschedule the notification.
                dailyReminderKey -> {
                    AnalyticsLogger.logEventValue("fd_notification_daily_modify", PreferenceHelper.getDailyReminderTime().logValue)
                    updateDailyReminderSummary()
                    DailyReminderNotificationWorkerBuilder.setNewNotification(PreferenceHelper.getDailyReminderTime(), false)
                }
                // 5.1.3 A felhasználónév változott
                usernameKey -> {
                    // 5.1.3.1 Beolvassa az új nevet, és lementi a korábbit, hátha vissza kell állítani
                    var savedName = sharedPreferences?.getString(usernameKey, null) ?: ""
                    // The display name from Authentication is read before anything is written
                    // back, so it serves as the value to restore when the new name is rejected or
                    // the rename fails.
                    val currentName = Authentication.getUserDisplayName()
                    // 5.1.3.2 Alkalmazásnevet csak a fejlesztői fiókkal lehet felhasználónévként megadni
                    if ((savedName.equals("nordeno", ignoreCase = true) || savedName.equals("flash dex", ignoreCase = true)) && !(Authentication.getEmail()?.contains("devteam.example") ?: false)) {
                        AnalyticsLogger.logCrashlyticsMessage("Alkalmazásnevet akartak a felhasználónévbe tenni: $savedName", false)
                        // Writing back while the listener is registered fires
                        // onSharedPreferenceChanged again with the restored name, which then goes
                        // through the same checks as a normal change.
                        sharedPreferences?.edit()?.putString(usernameKey, currentName)?.apply()

                        MessageDisplay.launchUntitledJob("settnameapp", R.string.common_usernamewithapplicationname)
                    } else {
                        // 5.1.3.3 Levágja a felhasználónevet a megengedett hosszra
                        val maxLength = ConfigCache.config.maxUsernameLength
                        val originalSavedName = savedName
                        savedName = savedName.take(maxLength)
                        // 5.1.3.4 Ha levágás történt, visszaírja a rövidített nevet
                        if (originalSavedName.length != savedName.length) {
                            // This write triggers the listener again with the shortened name. On
                            // that pass the lengths match, so the rename runs once, only for the
                            // truncated value.
                            sharedPreferences?.edit()?.putString(usernameKey, savedName)?.apply()
                        } else {
                            // 5.1.3.5 Menti a felhasználónevet
                            launchTask("prefNameSave") {
                                // Success is judged by comparing the returned name with the
                                // requested one; any other result counts as a failure.
                                val newDisplayName = Authentication.renameUser(savedName)
                                // The result handling is wrapped in a lambda so it can run either
                                // directly or inside withContext, depending on the current thread.
                                val applyResult: () -> Unit = {
                                    if (newDisplayName == savedName) {
                                        // 5.1.3.5.1 Frissíti a felhasználónév összegzését
                                        updateUsernameSummary()
                                    } else if (Authentication.isLoggedIn()) {
                                        // 5.1.3.5.2 Jelzi, hogy nem sikerült módosítani a nevet, és visszaállítja a korábbit
                                        MessageDisplay.launchUntitledJob("settnamenoint", R.string.common_onlyonline)
                                        // Restoring the previous name goes through the listener
                                        // again, which retries the rename with that name. When the
                                        // user is not logged in, the new stored name is kept and
                                        // no message is shown.
                                        sharedPreferences?.edit()?.putString(usernameKey, currentName)?.apply()
                                    }
                                }
                                // Az eredményt a fő szálon kezeli
                                if (Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "Main") {
                                    applyResult()
                                } else {
                                    withContext(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
                                        applyResult()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (ex:Throwable) {
            NordeNoApplication.log(ex, "SettingsFragment.onSharedPreferenceChanged", false)
        }
    }

    /** Megkeresi a kulcs erőforrás szerinti beállítást; ha nincs környezet vagy hiba történik, null. **/
    fun findPreferenceSafely(prefKeyId:Int) : Preference? {
        // Without a context the fragment is not attached and getString cannot run, so null is
        // returned and the callers' safe-call chains skip the preference.
        if (context ==null) {
            return null
        } else {
            try {
                return findPreference(getString(prefKeyId))
            } catch (ex: Error) {
                return null
            }
        }
    }

    /** Az onStart eseményen feliratkozik az eseményekre. **/
    override fun onStart() {
        // Subscriptions made here are removed together in onStop, so events are handled only while
        // the fragment is started.
        super.onStart()
        // 7.2 Figyeli a bejelentkezés eseményeit
        EventBus.registerToBus(this, LoginStateEvent::class.java, false, ::onLoginStateChanged)
        // 7.3 Feliratkozik a reklámbeállítások eseményére
        val delayedRegistration: Boolean? = null
        // The member reference is stored as a suspend lambda, so the bus handler calls
        // setAdPrefsVisibility through the same value.
        val adPrefsAction: suspend () -> Unit = ::setAdPrefsVisibility
        // delayedRegistration is a null constant, so delayedRegistration == false evaluates to
        // false and false is passed as the third argument, the same as in the login registration.
        EventBus.registerToBus(this, AdMobEvent::class.java, delayedRegistration == false) { _: AdMobEvent -> adPrefsAction() }
        // 7.4 Késleltetett feliratkozás, itt nincs bekapcsolva
        if (delayedRegistration == true) {
            GlobalScope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler, block = { DelayedJobCoroutine("bg-global(60)-ev-reg", 60, adPrefsAction).run() })
        }
    }

    /**
     * If the host is not a NordeNoActivity, the event is ignored.
     */
    private fun onLoginStateChanged(event: LoginStateEvent) =
        (requireActivity() as? NordeNoActivity<*>)?.runRouted("SettingsFragment.onLoginStateChanged", Runnable { updatePreferenceVisibility() })

    /** Leállításkor leiratkozik az eseményekről. **/
    override fun onStop() {
        super.onStop()
        // A single call drops both subscriptions from onStart, the login state one and the AdMob
        // one, because both were registered with this fragment as owner.
        EventBus.unregister(this)
    }

    // 8.2 Beállítja a beállítások láthatóságát a bejelentkezési állapot szerint
    fun updatePreferenceVisibility() {
        // Errors are logged and not rethrown, so a failed refresh leaves earlier visibility in
        // place; the steps after the failing one are skipped.
        try {
            // 8.2.1 Ha a felhasználó be van jelentkezve, akkor bekapcsolja a beállításokat
            val isLoggedIn = Authentication.isLoggedIn()
            // The login entry is the inverse of the account entries: logged out shows only login,
            // and logged in shows username, logout, delete and reminder time.
            findPreferenceSafely(R.string.settings_login_key)?.isVisible = !isLoggedIn
            findPreferenceSafely(R.string.settings_username_key)?.isVisible = isLoggedIn
            findPreferenceSafely(R.string.settings_logout_key)?.isVisible = isLoggedIn
            findPreferenceSafely(R.string.settings_logoutdelete_key)?.isVisible = isLoggedIn
            findPreferenceSafely(R.string.settings_dailyreminder_time_key)?.isVisible = isLoggedIn
            // The score and rank switches stay visible when logged out; they are only disabled.
            findPreferenceSafely(R.string.settings_showmainscores_key)?.isEnabled = isLoggedIn
            findPreferenceSafely(R.string.settings_showmainrank_key)?.isEnabled = isLoggedIn
            // 8.2.2 Felhasználónév és email frissítése
            updateUsernameSummary()
            // 8.2.3 Napi emlékeztető frissítése
            updateDailyReminderSummary()
            // 8.2.4 Prémium felhasználónál elrejti a hirdetések kategóriáját
            if (PurchaseCacheManager.hasPremiumSubscription()) {
                // Premium users lose the whole ads category. Otherwise only the consent entry is
                // toggled, and the hide-ads entry keeps its state from the XML.
                findPreferenceSafely(R.string.settings_category_ads_key)?.isVisible = false
            } else {
                // The same consent check is repeated by setAdPrefsVisibility whenever an
                // AdMobEvent arrives.
                val isAdPrefVisible = AdMobConsent.needsConsent()
                findPreferenceSafely(R.string.settings_ads_setpref_key)?.isVisible = isAdPrefVisible
            }
        } catch (err:Throwable) {
            NordeNoApplication.log(err, "SettingsFragment.setPreferencesVisibilityByLoggedinState", false)
        }
    }

    // 5.2 Megjeleníti a napi emlékeztető idejét az összegzésben
    fun updateDailyReminderSummary() {
        try {
            findPreferenceSafely(R.string.settings_dailyreminder_time_key)?.let {
                // The reminder time is a pair of hour and minute, or null when turned off. The
                // time picker uses the same first and second values as hour and minute.
                val dailyReminder = PreferenceHelper.getDailyReminderTime()
                val dateFormatted = if (dailyReminder != null) {
                    val date = DateFormatter.timeToDate(dailyReminder)
                    // The pattern comes from the "HH mm" skeleton, localized for the default
                    // locale, so the separator and order follow the user's locale.
                    val sdf: SimpleDateFormat =
                        SimpleDateFormat(
                            DateFormat.getBestDateTimePattern(Locale.getDefault(), "HH mm"),
                            Locale.getDefault()
                        )
                    sdf.format(date)
                } else {
                    // A null reminder shows the disabled text instead of a time.
                    AppHelper.getString(R.string.settings_dailyreminder_time_disabled)
                }
                it.summary = dateFormatted
            }
        } catch (err: Throwable) {
            NordeNoApplication.log(err, "SettingsFragment.updateDailyReminderSummary", false)
        }
    }

    fun updateUsernameSummary() {
        try {
            // The username summary comes from PreferenceHelper rather than from Authentication, so
            // it shows the stored name. The logout entry shows the account email, or an empty
            // string when there is none.
            findPreferenceSafely(R.string.settings_username_key)?.summary = (PreferenceHelper.getUsername())
            findPreferenceSafely(R.string.settings_logout_key)?.summary = (Authentication.getEmail()?:"")
        } catch (err: Throwable) {
            NordeNoApplication.log(err, "SettingsFragment.updateUsernameSummary", false)
        }
    }

    /**
     * One listener class covers the eleven simple actions through type codes 0 to 10. The
     * companion object holds exactly one instance per code, and because the class keeps no
     * fragment state, instances can be shared safely.
     */
    private class ClickAction(private val type:Int) : Preference.OnPreferenceClickListener {
        companion object {
            val feedback = ClickAction(0)
            val featureRequest = ClickAction(1)
            val website = ClickAction(2)
            val terms = ClickAction(3)
            val privacy = ClickAction(4)
            val login = ClickAction(5)
            val username = ClickAction(6)
            val notificationSettings = ClickAction(7)
            val restoreMessages = ClickAction(8)
            val adsSetPref = ClickAction(9)
            val adsHide = ClickAction(10)
        }
        /**
         * Returning true marks the click as handled; only code 6 returns false. Every companion
         * instance uses a handled code, so the throw after the when is reached only for a code
         * outside 0 to 10.
         */
        override fun onPreferenceClick(preference:Preference) : Boolean {
            when(type) {
                0 -> {
                    // Visszajelzés gomb
                    AnalyticsLogger.logSelectContent("settings_feedback", null)
                    try {
                        FeedbackSender.send(null)
                    } catch (err: Throwable) {
                        NordeNoApplication.log(err, "set_feedback", false)
                    }
                    return true
                }
                1 -> {
                    // Funkcióigény gomb
                    AnalyticsLogger.logSelectContent("settings_featurerequest", null)
                    // The feature request job runs through launchTask under the label
                    // "setfeatreq", so the click returns at once.
                    launchTask("setfeatreq") { FeatureRequestJob.run() }
                    return true
                }
                2 -> {
                    // 10.1 Megnyitja az alkalmazás weboldalát
                    AnalyticsLogger.logSelectContent("settings_website", null)
                    try {
                        // The URL comes from AppUrls. A failure to parse it or to start a viewer
                        // is logged, and the click still counts as handled.
                        AppHelper.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(AppUrls.baseUrl.value)))
                    } catch (err: Throwable) {
                        NordeNoApplication.log(err, "set_website", false)
                    }
                    return true
                }
                3 -> {
                    // 10.1 Megnyitja az alkalmazás felhasználási feltételeit
                    AnalyticsLogger.logSelectContent("settings_terms", null)
                    try {
                        AppHelper.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(AppUrls.termsUrl.value)))
                    } catch (err:Throwable) {
                        NordeNoApplication.log(err, "set_terms", false)
                    }
                    return true
                }
                4 -> {
                    // 10.1 Megnyitja az alkalmazás adatvédelmi szabályait
                    AnalyticsLogger.logSelectContent("settings_privacy", null)
                    try {
                        AppHelper.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(AppUrls.privacyUrl.value)))
                    } catch (err: Throwable) {
                        NordeNoApplication.log(err, "set_priv", false)
                    }
                    return true
                }
                5 -> {
                    // 1. Naplózza a felhasználó kattintását
                    AnalyticsLogger.logSelectContent("settings_login", null)
                    // 2. Elindítja a bejelentkezést
                    try {
                        // Sign-in failures are logged only. The visible change after a successful
                        // login comes through LoginStateEvent, handled in onLoginStateChanged.
                        Authentication.startSignIn(100)
                    } catch (err:Throwable) {
                        NordeNoApplication.log(err, "set_login", false)
                    }
                    return true
                }
                6 -> {
                    // 1. Naplózza a felhasználó kattintását
                    AnalyticsLogger.logSelectContent("settings_username", null)
                    // 2. Az alapbeállítás reagál a kattintásra
                    return false
                }
                7 -> {
                    AnalyticsLogger.logSelectContent("settings_notificationsettings", null)
                    try {
                        val intent = Intent()
                        // From API 26 the public settings constants are used with the package
                        // extra. Older versions use the raw action string with package and uid
                        // extras.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            intent.action = android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS
                            intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, AppHelper.applicationContext().packageName)
                        } else {
                            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                            intent.putExtra("app_package", AppHelper.applicationContext().packageName)
                            intent.putExtra("app_uid", AppHelper.applicationContext().applicationInfo.uid)
                        }
                        AppHelper.startActivity(intent)
                    } catch (err:Throwable) {
                        NordeNoApplication.log(err, "set_notifset", false)
                    }
                    return true
                }
                8 -> {
                    AnalyticsLogger.logSelectContent("settings_restoremessages", null)
                    try {
                        // 1. Visszaállítja az elrejtett üzeneteket
                        try {
                            // Every MessageKind is mapped to true and saved, so all message
                            // dialogs become showable again; UserMessagesEvent then notifies
                            // listeners.
                            PreferenceHelper.saveDialogShowables(MessageKind.values().map { it to true }.toMap())
                            UserMessagesEvent().post()
                        } catch (err: Throwable) {
                            NordeNoApplication.log(err, "AlertDialogHelper.restoreHiddenMessages", false)
                        }
                        // 2. Elindítja a háttérfeladatot, és visszajelez
                        GlobalScope.launch(Dispatchers.IO + NordeNoApplication.exceptionHandler, block = { DelayedIoJob("io-global(10)-set_restmes", 10).run() })
                        // The inner try catches restore failures, so this confirmation toast is
                        // shown even when saving the flags failed.
                        MessageDisplay.toastResource(R.string.settings_restoremessages_result, true)
                    } catch (err: Throwable) {
                        NordeNoApplication.log(err, "", false)
                    }
                    return true
                }
                9 -> {
                    AnalyticsLogger.logSelectContent("settings_ads_setpref", null)
                    try {
                        // The consent form runs through launchTask; when consent state changes,
                        // AdMobEvent brings the visibility update back to this screen.
                        launchTask("startShowConsentForm") { ShowConsentFormCoroutine.run(true) }
                    } catch (err:Throwable) {
                        NordeNoApplication.log(err, "set_adspref", false)
                    }
                    return true
                }
                10 -> {
                    AnalyticsLogger.logSelectContent("settings_ads_hide", null)
                    try {
                        SubscriptionsViewModel.open()
                    } catch (err:Throwable) {
                        NordeNoApplication.log(err, "set_subsact", false)
                    }
                    return true
                }
            }
            throw NullPointerException()
        }
    }

    /**
     * Index codes 0 to 4 select the action. The fragment reference gives access to switches, the
     * host activity and a dialog context.
     */
    private class IndexedClickListener(private val index:Int, private val f:SettingsFragment) : Preference.OnPreferenceClickListener {
        override fun onPreferenceClick(preference:Preference) : Boolean{
            when(index) {
                0 -> {
                    AnalyticsLogger.logSelectContent("settings_showscore", null)
                    try {
                        // The switch has already toggled when a click listener runs. With at least
                        // one scored day the toggle is kept; otherwise a dialog is shown and the
                        // switch is set checked again.
                        if (ScoreAndRankViewState.hasAnyScoredDay()) {
                            return true
                        }
                        MessageDisplay.launchUntitledJob("settprefscoredis",R.string.dialog_scoredisabled)
                        (f.findPreferenceSafely(R.string.settings_showmainscores_key) as? SwitchPreferenceCompat)?.isChecked = true
                    } catch (err:Throwable) {
                        NordeNoApplication.log(err, "set_showscore", false)
                    }
                    return true
                }
                1 -> {
                    AnalyticsLogger.logSelectContent("settings_showrank", null)
                    try {
                        // A missing user config, rank or score counts as 0. For example, a null
                        // rank gives 0, which is at most 0, so the dialog with the configured
                        // score limit is shown.
                        if ((AdManager.userConfig?.rank?.score ?:0) <= 0) {
                            val minimumCount = ConfigCache.config.score_limit
                            MessageDisplay.messageDialogStart("settprefrankdis",
                                AppHelper.getString(
                                    R.string.dialog_rankdisabled, minimumCount
                                )
                            )
                        } else {
                            // A positive rank score keeps the user's toggle as it is.
                            return true
                        }
                    } catch (err:Throwable) {
                        NordeNoApplication.log(err, "set_showrank", false)
                        // A failure while checking or showing the dialog returns early, so the
                        // switch is not reset in that case.
                        return true
                    }
                    try {
                        (f.findPreferenceSafely(R.string.settings_showmainrank_key) as? SwitchPreferenceCompat)?.isChecked = true
                    } catch (err:Throwable) {
                        NordeNoApplication.log(err, "set_showrank", false)
                    }
                    return true
                }
                2 -> {
                    AnalyticsLogger.logSelectContent("settings_logout", null)
                    (f.requireActivity() as SettingsActivity).getCoroutineScope()?.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler, block = { BackgroundJobCoroutine("bg-set_logout").run() })
                    return true
                }
                3 -> {
                    AnalyticsLogger.logSelectContent("settings_logoutdelete", null)
                    // Deleting needs a connection, so while NetworkWatcher reports disconnected
                    // only the online-only message is shown.
                    if (NetworkWatcher.isDisconnected) {
                        MessageDisplay.launchUntitledJob("settprefnoint", R.string.common_onlyonline)
                    } else {
                        (f.requireActivity() as SettingsActivity).getCoroutineScope()?.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler, block = { BackgroundJobFlagCoroutine("bg-set_logoutdel").run() })
                    }
                    return true
                }
                4 -> {
                    AnalyticsLogger.logSelectContent("settings_dailyreminder_time", null)
                    try {
                        showDailyReminderTimePicker(f)
                        return true
                    } catch (err:Throwable) {
                        NordeNoApplication.log(err, "set_dailyrem", false)
                        return true
                    }
                }
            }
            // Only codes 0 to 4 are created in onCreatePreferences, so this throw is reached only
            // for another index.
            throw NullPointerException()
        }
    }

    companion object {
        /** Időválasztót jelenít meg a napi emlékeztető idejének módosításához. **/
        fun showDailyReminderTimePicker(f:SettingsFragment) {
            try {
                // The dialog opens at the stored time, or at 18:00 when no reminder is set. It
                // uses 24-hour mode when the system setting asks for it.
                val dailyReminder = PreferenceHelper.getDailyReminderTime()
                val tdp = TimePickerDialog(
                    f.context,
                    TimeSetListener,
                    dailyReminder?.first ?: 18,
                    dailyReminder?.second ?: 0,
                    DateFormat.is24HourFormat(f.context)
                )
                // The negative button turns the reminder off and the neutral button cancels. A
                // chosen time goes to TimeSetListener; the stored value it changes reaches
                // onSharedPreferenceChanged, which reschedules the notification.
                tdp.setButton(
                    DialogInterface.BUTTON_NEGATIVE,
                    AppHelper.getString(R.string.settings_dailyreminder_time_turnoff),
                    ReminderDialogButtons.turnOff
                )
                tdp.setButton(DialogInterface.BUTTON_NEUTRAL, AppHelper.getString(R.string.dialog_button_cancel), ReminderDialogButtons.cancel)
                tdp.show()
            } catch (err: Throwable) {
                NordeNoApplication.log(
                    err,
                    "SettingsFragment.changeDailyReminderTime",
                    false
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    var preferencesReady = true

    /**
     * Runs are serialized with a mutex under a fixed key, so every instance of this fragment
     * shares the same lock.
     */
    suspend fun setAdPrefsVisibility() {
        val startTime = System.currentTimeMillis()
        val key = "setAdPrefsVisibility"
        // The map is locked while the mutex is looked up or created, so concurrent first calls
        // cannot create two different mutexes for the same key.
        val mutex = synchronized(MutexStats.mutexes) {
            MutexStats.mutexes.getOrPut(key) { Mutex() }
        }
        // A mutex megszerzése (suspend)
        mutex.lock()
        try {
            // The wait time is measured from startTime, which was taken before the lookup and the
            // lock.
            MutexStats.logMutexWait(startTime, key)
            try {
                // Frissíti a hirdetésbeállítás láthatóságát
                val activity = requireActivity()
                (activity as? NordeNoActivity<*>)?.runRouted("setAPV", Runnable {
                    findPreferenceSafely(R.string.settings_ads_setpref_key)?.isVisible =
                        AdMobConsent.needsConsent()
                })
            } catch (e: Throwable) {
                NordeNoApplication.log(e, key, false)
            }
        } finally {
            // A mutex feloldása
            mutex.unlock()
        }
    }

}

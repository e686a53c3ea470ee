/*
 * Stores and reads app settings in two SharedPreferences stores: a lazily created encrypted one
 * and the app's default one. Every write goes through putAll, which picks the typed put call from
 * each value's runtime type. Every read goes through readValue, which picks the typed get call
 * from the type of the given default, so a key must be read back with a default of the type it was
 * written with. Objects are kept as Gson JSON strings in the encrypted store, and notification
 * history is kept there as a set of pipe-joined strings.
 */
package app.nordeno.android.business

import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import app.nordeno.android.basic.R
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.common.base.MessageKind
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.edit.model.EditResultLegacy
import app.nordeno.android.edit.model.EditedHead
import app.nordeno.android.edit.model.PracticeStatDiffs
import app.nordeno.android.infrastructure.timeToMillis
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.Date

/**
 * A beállítások helperje: titkosított és alapértelmezett SharedPreferences kezelése.
 */
object PreferenceHelper {
    /**
     * Construct the GSON instance.
     */
    val gson: Gson = GsonBuilder().create()

    /**
     * Built on first use, so AppHelper.applicationContext() must be ready before any encrypted read or write.
     * AES256_SIV encrypts key names deterministically, which lets the same key be found again.
     */
    private val encryptedPreferences by lazy {
        EncryptedSharedPreferences
            .create(
                AppHelper.applicationContext(),
                "stuff",
                MasterKey.Builder(AppHelper.applicationContext()).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
    }

    /**
     * Elmentjük, hogy megkérdeztük-e a usert az admob-consent dialógussal.
     */
    fun setAdmobConsentAsked(value: String) {
        putEncryptedValues(AppHelper.getString(R.string.settings_admobconsent_asked_key) to value)
    }

    /**
     * Elmentjük minden dialógusunk láthatóság állapotát az alapértelmezett preferences-be.
     */
    fun saveDialogShowables(dialogNameAndShowables: Map<MessageKind, Boolean>) {
        // Each kind becomes a key of "dialog_show_" plus its enum name. The Boolean values go to
        // the default store, not the encrypted one.
        putAll(
            PreferenceManager.getDefaultSharedPreferences(AppHelper.applicationContext()),
            dialogNameAndShowables.map { Pair("dialog_show_${it.key.name}", it.value) }.toMap()
        )
    }

    /**
     * Beállítjuk az elérhető deckslotok számát.
     */
    fun setAvailableDeckSlotsCount(count: Int) {
        putEncryptedValues(AppHelper.getString(R.string.settings_availabledeckslotscount_key) to count)
    }

    /** Ads stay off until this time, after a watched rewarded video. */
    fun setRewardAdExpire(expire: Date) {
        // Stored as epoch milliseconds (Long). getRewardAdExpire rebuilds the Date from it and
        // uses 0L, the epoch, when the key is missing.
        putEncryptedValues(AppHelper.getString(R.string.settings_rewardadexpire_key) to expire.time)
    }

    /**
     * A napi emlékeztetőt elmentjük ezzel.
     */
    fun setDailyReminderTime(time: Pair<Int, Int>?) {
        // Written to the default store. putAll accepts whatever timeToMillis returns only if it is
        // an Int, Long, Float, Boolean, String or Set, and throws otherwise.
        putValuesToDefault(
            AppHelper.getString(R.string.settings_dailyreminder_time_key) to timeToMillis(
                time
            )
        )
    }

    /**
     * Elmentjük az instance azonosítót, és a Crashlytics-ben is beállítjuk.
     */
    fun setInstanceId(value: String) {
        // The ID is saved before Crashlytics is touched, so a Crashlytics failure below cannot
        // keep it from being stored.
        putEncryptedValues(AppHelper.getString(R.string.settings_instanceid_key) to value)

        // If the Crashlytics instance cannot be obtained, the error is logged and the custom key
        // is skipped.
        val crashlytics = try {
            FirebaseCrashlytics.getInstance()
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "FirebaseInstances.getCrashlytics", false)
            null
        }
        crashlytics?.setCustomKey("app_instance", value)
    }

    fun setLastAppReviewRequest(time: Long) {
        // Kept as a Long so that getLastAppReviewRequest, with its 0L default, reads it through
        // getLong.
        putEncryptedValues(AppHelper.getString(R.string.settings_lastappreviewrequest_key) to time)
    }

    /**
     * Az utoljára szerkesztett head-et kiírjuk ide.
     */
    fun setLastEditedHead(head: EditedHead) {
        putObject(AppHelper.getString(R.string.settings_lasteditedhead_key), head)
    }

    /**
     * Utoljára hány deckslot-ot vettünk figyelembe.
     */
    fun setLastUsedDeckSlotsCount(count: Int) {
        putEncryptedValues(AppHelper.getString(R.string.settings_lastuseddeckslotscount_key) to count)
    }

    fun putObject(key: String, value: Any?) {
        // A null object is stored as an empty string. getObject treats that as blank and returns
        // null.
        putEncryptedValues(Pair(key, if (value != null) gson.toJson(value) else ""))
    }

    /**
     * Az értékeket típusuk szerint írja a megadott preferences-be; más típusra kivételt dob.
     */
    fun putAll(preferences: SharedPreferences, map: Map<String, Any?>) {
        // One editor collects the whole map and apply() writes it at the end. If any value has an
        // unsupported type or is null, the throw happens before apply(), so nothing from the map
        // is saved.
        preferences.edit().run {
            map.forEach { (key, value) ->
                when (value) {
                    is Int -> putInt(key, value)
                    is Long -> putLong(key, value)
                    is Float -> putFloat(key, value)
                    is Boolean -> putBoolean(key, value)
                    is String -> putString(key, value)
                    is Set<*> -> putStringSet(key, value.map { "$it" }.toSet())
                    else -> throw IllegalStateException("Nem menthető típus!")
                }
            }
            // run returns the editor so that apply() is called on it.
            this
        }.apply()
    }

    fun setPracticeStats(stats: PracticeStatDiffs) {
        putObject(AppHelper.getString(R.string.settings_practicestats_key), stats)
    }

    fun putEncryptedValues(vararg value: Pair<String, Any?>) {
        putAll(encryptedPreferences, value.toMap())
    }

    fun addAndGetHistory(key: String, newEntry: NotificationHelper.MessageContent?): List<NotificationHelper.MessageContent> {
        // History is a set of strings, so an identical name, content and timestamp is kept only
        // once, and insertion order is not preserved.
        val currentNotifications = readEncryptedValue(key, emptySet<String>())
            .toMutableSet()
        newEntry?.also {
            // For example, name "a", content "b" and timestamp 5 give the entry "a|b|5".
            currentNotifications.add(listOf(it.name, it.content, "${it.timestamp}").joinToString("|"))
        }
        // The set is written back even when newEntry is null, so a null entry just reads the
        // current history.
        putEncryptedValues(
            key to currentNotifications
        )
        return currentNotifications.map {
            // With limit 3 only the first two pipes split, so the third part must hold only the
            // timestamp digits for toLong to succeed.
            it.split("|", ignoreCase = true, limit = 3).run { NotificationHelper.MessageContent(get(0), get(1), get(2).toLong()) }
        }
    }

    /**
     * Reads from the default store, never from the encrypted one.
     */
    fun <T> getValue(key: String, default: T): T = readValue(
        PreferenceManager.getDefaultSharedPreferences(
            AppHelper.applicationContext()
        ), key, default
    )

    /**
     * The Int default means these counters are read with getInt and must have been written as Int.
     */
    fun getAdFailedAll() = readEncryptedValue(AppHelper.getString(R.string.settings_adfailedall_key), 0)

    fun getAdSuccessed() = readEncryptedValue(AppHelper.getString(R.string.settings_adsuccessed_key), 0)

    /**
     * A notification-kártya discussion állapotkulcsát építjük fel ezzel.
     */
    fun buildNotificationCardDiscussionsKey(collection: String, id: String): String =
        "${AppHelper.getString(R.string.settings_notificationcarddiscussions_key)}-$collection-$id"

    /**
     * A mentett időből (ms) visszaszámoljuk az emlékeztető óráját és percét.
     */
    fun getDailyReminderTime(): Pair<Int, Int>? {
        val value = getValue(
            AppHelper.getString(R.string.settings_dailyreminder_time_key),
            timeToMillis(null)
        )
        // A negative value means no reminder and gives null. For example, 30600000 ms becomes 8
        // hours, and 510 total minutes minus 8*60 leaves 30, so the result is (8, 30).
        return if (value >= 0) (value / 1000 / 60 / 60).toInt() to ((value / 1000 / 60) - ((value / 1000 / 60 / 60) * 60)).toInt() else null
    }

    fun getInstanceId() = readEncryptedValue(AppHelper.getString(R.string.settings_instanceid_key), "")

    fun getLastAppReviewRequest() = readEncryptedValue(AppHelper.getString(R.string.settings_lastappreviewrequest_key), 0L)

    fun getLastEditResult(): EditResultLegacy? =
        getObject(AppHelper.getString(R.string.settings_lasteditresult_key), EditResultLegacy::class.java)

    /**
     * A szerkesztő head utolsó mentett értékét visszaolvassa ezzel.
     */
    fun getLastEditedHead(): EditedHead? =
        getObject(AppHelper.getString(R.string.settings_lasteditedhead_key), EditedHead::class.java)

    fun setLoggedInUserId(value: String) {
        putEncryptedValues(AppHelper.getString(R.string.settings_loggedinuserid_key) to value)
    }

    fun getLoggedInUserId() = readEncryptedValue(AppHelper.getString(R.string.settings_loggedinuserid_key), "")

    /**
     * Hibás JSON esetén a kulcsot töröljük.
     */
    fun <T> getObject(key: String, type: Class<T>): T? {
        val removeKeyOnError: (Throwable) -> Unit = { removeKeys(key) }
        try {
            val rawJson = readEncryptedValue(key, "")
            // A missing key or a stored null both come back as "", which is skipped and gives
            // null.
            if (rawJson.isNotBlank()) {
                return gson.fromJson(rawJson, type)
            }
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "PreferenceHelper.getObject", false)
            // Deleting the unreadable key makes the next read return null instead of failing
            // again.
            removeKeyOnError(e)
        }
        return null
    }

    fun <T> readValue(preferences: SharedPreferences, key: String, default: T): T {
        @Suppress("UNCHECKED_CAST")
        return when (default) {
            is Int -> preferences.getInt(key, default) as T
            is Long -> preferences.getLong(key, default) as T
            is Float -> preferences.getFloat(key, default) as T
            is String -> preferences.getString(key, default) as T
            is Boolean -> preferences.getBoolean(key, default) as T
            is Set<*> -> preferences.getStringSet(key, default.map { "$it" }.toSet()) as T
            else -> {
                AnalyticsLogger.logException(Exception("Nem lekérhető preferences típus: $key (default: $default)"), false)
                default
            }
        }
    }

    fun getPracticeStats() = getObject(
        AppHelper.getString(R.string.settings_practicestats_key),
        PracticeStatDiffs::class.java
    )

    fun getRewardAdExpire(): Date = Date(
        readEncryptedValue(
            AppHelper.getString(R.string.settings_rewardadexpire_key),
            0L
        )
    )

    fun <T> readEncryptedValue(key: String, default: T): T = readValue(encryptedPreferences, key, default)

    /**
     * Touching the store here creates the lazy encrypted preferences if they don't exist yet.
     */
    fun encryptedKeys(): Set<String> = encryptedPreferences.all.keys

    fun isShowMainRank() =
        getValue(AppHelper.getString(R.string.settings_showmainrank_key), true)

    fun isShowMainScores() =
        getValue(AppHelper.getString(R.string.settings_showmainscores_key), true)

    fun isShowPracticeSummary() =
        getValue(AppHelper.getString(R.string.settings_showpracticesummary_key), true)

    fun getUsername() =
        getValue(AppHelper.getString(R.string.settings_username_key), "")

    /**
     * True only while the saved expiry is later than now. A missing value gives the epoch, so the
     * result is false.
     */
    fun isRewardAdActive(): Boolean = getRewardAdExpire() > Date()

    fun removeKeys(vararg key: String) {
        // The core-ktx edit helper applies the removals asynchronously by default. Keys that are
        // absent are ignored.
        encryptedPreferences.edit(action = {
            key.forEach {
                remove(it)
            }
        })
    }

    fun putValuesToDefault(vararg values: Pair<String, Any?>) {
        putAll(
            PreferenceManager.getDefaultSharedPreferences(AppHelper.applicationContext()),
            values.toMap()
        )
    }

    fun setAdFailedRow(error: Int) {
        // Stored as an Int in the encrypted store under the failed-in-a-row key.
        putEncryptedValues(AppHelper.getString(R.string.settings_adfailedrow_key) to error)
    }

    fun setAdMobConsentAnswered(value: String) {
        putEncryptedValues(AppHelper.getString(R.string.settings_admobconsent_answered_key) to value)
    }
}

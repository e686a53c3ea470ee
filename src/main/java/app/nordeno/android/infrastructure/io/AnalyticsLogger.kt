/*
 * Sends app events to Firebase Analytics and errors to Crashlytics, timing some calls with
 * Firebase Performance traces. The typed log methods each turn their arguments into key–value
 * pairs and pass them to logAnalyticsEvent. That method adds common fields (user, instance,
 * flavor, version code, connectivity, time since start), drops null values and stores the rest as
 * strings in a Bundle. The object keeps no state of its own; it reads NetworkWatcher,
 * Authentication, PreferenceHelper and NordeNoApplication each time it is called. Most Firebase
 * calls are wrapped so that failures are swallowed, but the crash-key setters are not.
 */
package app.nordeno.android.infrastructure.io

import android.content.Intent
import android.os.Bundle

import app.nordeno.android.business.PreferenceHelper
import app.adapter.AppHelper
import app.deck.local.SideUsageEntity
import app.firebase.database.StatsLogger.Backend
import app.nordeno.android.data.manager.realtime.NetworkWatcher
import app.nordeno.android.infrastructure.NordeNoApplication
import app.common.base.MessageKind
import app.common.base.Polarity
import app.nordeno.android.infrastructure.toInt
import app.nordeno.android.viewmodels.cardview.ScheduledCard

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.android.billingclient.api.BillingResult
import app.nordeno.android.infrastructure.describe
import com.google.firebase.perf.FirebasePerformance

/**
 * A stateless singleton, so callers can use it from anywhere without setup; Firebase instances are
 * fetched again on each call.
 */
object AnalyticsLogger {
    /**
     * Reports in two steps: first an analytics event, then Crashlytics. A failure in the first
     * step is ignored, so the Crashlytics step still runs.
     */
    fun logException(exception: Throwable, crashlyticsOnly: Boolean = false) {
        val perf = FirebasePerformance.startTrace(::logException.name)
        // A null message falls back to toString(), which at least carries the class name, so
        // exc_msg is never null.
        val message = exception.message ?: exception.toString()
        try {
            logAnalyticsEvent(
                "fd_EXCEPTION", "exc_type" to exception.javaClass.simpleName,
                "exc_msg" to message,
                "exc_msg_loc" to (exception.localizedMessage ?: ""),
            )
        } catch (ignored: Throwable) {
        }
        // When crashlyticsOnly is set and the device is offline, only a text line goes to the
        // Crashlytics log; in every other case the exception is recorded through recordException.
        if (crashlyticsOnly && NetworkWatcher.isDisconnected) {
            logCrashlyticsException(exception)
        } else {
            try {
                getCrashlytics().recordException(exception)
            } catch (ignored: Throwable) {
            }
        }
        // The trace is stopped after both steps because each step catches its own failures.
        perf.stop()
    }

    /**
     * is_success is 1 exactly when error is null; a null error is then dropped from the event as a
     * null parameter.
     */
    fun logToast(message: String, isLong: Boolean, error: String?) {
        logAnalyticsEvent(
            "fd_toast",
            "message" to message,
            "is_success" to (error == null).toInt(), "is_long" to isLong.toInt(),
            "exc_msg" to error
        )
    }

    fun logLogout(withDeletion: Boolean, isAuto: Boolean) {
        logAnalyticsEvent("fd_logout", "with_deletion" to withDeletion.toInt(), "is_auto" to isAuto.toInt())
    }

    /**
     * responseString is null when there is no Intent. Otherwise it joins action, dataString and
     * data with ", " and skips nulls, so an Intent holding only an action yields just that action.
     */
    fun logActivityResult(requestCode: Int, resultCode: Int, response: Intent?) {
        val responseString = response?.run {
            listOf(this.action, this.dataString, this.data?.toString())
                .filterNotNull().joinToString()
        }
        logAnalyticsEvent(
            "fd_lifecycle_handleresult",
            "request_code" to requestCode, "result_code" to resultCode, "data" to responseString
        )
    }

    fun logViewModelRestore(viewmodelName: String, success: Boolean) {
        logAnalyticsEvent(
            "fd_viewmodel_restore", "viewmodel" to viewmodelName, "success" to success.toInt()
        )
    }

    fun logWaitingForCondition(title: String, timeToWait: Long, isSuccess: Boolean) {
        logAnalyticsEvent(
            "fd_waiting_for_condition", "item_name" to title,
            "value" to timeToWait, "success" to isSuccess.toInt()
        )
    }

    fun logSelectContent(buttonName: String, result: Any?) {
        logAnalyticsEvent(
            "select_content",
            "item_name" to buttonName, "value" to result, "content_type" to "optionItem"
        )
    }

    fun logCardEvent(event: String, cardid: String) {
        logAnalyticsEvent(event, "item_id" to cardid)
    }

    /**
     * The value is -2 when undo is true, otherwise usage.answer; a null counter is sent as 0.
     */
    fun logCardDecision(usage: SideUsageEntity, elapsed: Long, undo: Boolean) {
        // An undone decision is reported with the value -2
        logAnalyticsEvent(
            "fd_card_decision", "value" to (if (undo) -2 else usage.answer),
            "item_id" to usage.sideKey(), "ellapsed_time" to elapsed,
            "new_box" to usage.box, "counter" to (usage.counter ?: 0), "undo" to undo.toInt(),
        )
    }

    /**
     * A null result or missing fields become empty strings, so the event always carries both keys.
     */
    fun logCardLoad(result: ScheduledCard?) {
        logAnalyticsEvent(
            "fd_card_load",
            "item_id" to (result?.usage?.cardid ?: ""), "error" to (result?.error?.toString() ?: "")
        )
    }

    /**
     * success is true for a null, empty or whitespace-only message; for example, " " counts as
     * success.
     */
    fun logResultEvent(event: String, message: String? = null, result: String? = null) {
        val success = message.isNullOrBlank()
        logAnalyticsEvent(
            event, "is_success" to success.toInt(),
            "error_message" to message, "result" to result,
        )
    }

    /**
     * The event name is built from dbType's string form and event, so each backend/access pair
     * gets its own event name.
     */
    fun logDbEvent(dbType: Backend, event: String, title: String, collectionName: String, size: Int) {
        logAnalyticsEvent(
            "fd_db_${dbType}_$event", "access_type" to event,
            "collection_name" to collectionName, "document_count" to size, "event_title" to title,
            isMeta = true
        )
    }

    fun logSlotChanged(oldAvailableSlots: Int, newAvailableSlots: Int, oldUsedSlots: Int, newUsedSlots: Int) {
        logAnalyticsEvent(
            "fd_slot_changed", "oldAvailable" to oldAvailableSlots, "newAvailable" to newAvailableSlots,
            "oldUsed" to oldUsedSlots, "newUsed" to newUsedSlots
        )
    }

    fun logTimedEvent(event: String, elapsed: Long, isSuccess: Boolean, itemId: String) {
        logAnalyticsEvent(
            event, "success" to isSuccess.toInt(),
            "item_id" to itemId, "elapsed" to elapsed
        )
    }

    fun logEventValue(event: String, value: Any?) {
        logAnalyticsEvent(event, "value" to value)
    }

    fun logAppUpdate(min: Int, play: Int, current: Int, state: Int, startNow: Boolean) {
        logAnalyticsEvent(
            "fd_app_update", "min_version" to min, "play_version" to play,
            "current_version" to current, "update_state" to state, "start_update" to startNow.toInt(),
        )
    }

    /**
     * Optional fields left null (button, result ordinal, dialog name, checked) are dropped from
     * the event; appear and auto are always sent as 0 or 1.
     */
    fun logPopup(
        title: String, dialogName: MessageKind? = null, buttonName: String? = null,
        result: Polarity? = null, appear: Boolean = false, auto: Boolean = false, check: Boolean? = null
    ) {
        logAnalyticsEvent(
            "fd_popup", "title" to title, "button" to buttonName,
            "result" to result?.ordinal, "appear" to appear.toInt(), "auto" to auto.toInt(),
            "dialog_name" to dialogName?.name, "checked" to check?.toInt()
        )
    }

    /**
     * None of the three setters catch errors, and all of them store the value as a string.
     */
    fun setCrashKey(key: String, value: String) {
        getCrashlytics().setCustomKey(key, value)
    }

    fun setCrashBooleanKey(key: String, value: Boolean) {
        getCrashlytics().setCustomKey(key, value.toString())
    }

    fun setCrashIntKey(key: String, value: Int) {
        getCrashlytics().setCustomKey(key, value.toString())
    }

    /**
     * If the Crashlytics log call throws, the throwable is passed to logException with
     * crashlyticsOnly false, which also records it through recordException.
     */
    fun logCrashlyticsMessage(message: String, isFatal: Boolean = false) {
        try {
            getCrashlytics().log(message)
        } catch (throwable: Throwable) {
            logException(throwable, false)
        }
    }

    fun logCrashlyticsException(exc: Throwable) {
        logCrashlyticsMessage("EXCEPTION: ${exc.message} ($exc)", true)
    }

    /**
     * isMeta has a default value, so callers can pass it by name after the vararg parameters.
     */
    fun logAnalyticsEvent(event: String, vararg params: Pair<String, Any?>, isMeta: Boolean = false) {
        val perf = FirebasePerformance.startTrace("logAnalytics")
        try {
            // The analytics instance is looked up from the application context on each event.
            val firebaseAnalytics = FirebaseAnalytics.getInstance(AppHelper.applicationContext())
            // Common fields are written first and the caller's params afterwards, so a param that
            // reuses a common key overwrites it.
            val logEven: (bundle: Bundle) -> Unit = {
                it.putString("userid", Authentication.getUid() ?: "-")
                it.putString("instanceid", PreferenceHelper.getInstanceId())
                it.putString("buildFlavor", "basic")
                it.putLong("versionCode", 92L)
                it.putString("isonline", NetworkWatcher.isConnected.toString())
                it.putString("onlineStateSource", if (NetworkWatcher.isConnected == null) "SYS" else "RTDB")
                if (Authentication.testLabAccount) {
                    // prelaunch is added only for the test-lab account, so such events can be told
                    // apart.
                    it.putLong("prelaunch", 1)
                }
                try {
                    // Milliseconds since NordeNoApplication.startTime. A failure here only omits
                    // this field, and the event is still sent.
                    it.putLong("timestamp",
                        System.currentTimeMillis() - NordeNoApplication.startTime
                    )
                } catch (ignored: Throwable) {
                }
                val formatParams =
                    params
                        .filter { it.second != null }
                formatParams.forEach { pair ->
                    it.putString(pair.first, pair.second.toString())
                }
            }
            // Bundle().also runs the lambda before logEvent receives the bundle; any failure while
            // filling or sending the bundle is swallowed.
            firebaseAnalytics.logEvent(event, Bundle().also(logEven))
        } catch (ignored: Throwable) {
        }
        // The trace is stopped outside the try block, so it is closed whether the event was sent
        // or not.
        perf.stop()
    }

    /** A screen or help panel the user opened. */
    fun logScreenView(screenName: String, screenClass: String?) {
        // A null screenClass is dropped, so the event then carries only screen_name.
        logAnalyticsEvent("screen_view", "screen_name" to screenName, "screen_class" to screenClass)
    }

    /** The same, for callers holding the params in an array. */
    @JvmName("logAnalyticsEventArray")
    fun logAnalyticsEvent(event: String, params: Array<out Pair<String, Any?>>, isMeta: Boolean = false) =
        logAnalyticsEvent(event, *params, isMeta = isMeta)

    /** A billing result under event: its code and message, and the SKU when there is one. */
    fun logBillingResult(event: String, result: BillingResult?, sku: String?) {
        // With a null result, result_code is null and is dropped; the message comes from the
        // describe extension.
        logAnalyticsEvent(
            event,
            "result_code" to result?.responseCode,
            "message" to result.describe(),
            "sku" to sku
        )
    }

    /** Sets an analytics user property (stored as its toString()). */
    fun setUserProperty(name: String, value: Any?) {
        try {
            // A null value is passed through as null rather than as the text "null".
            FirebaseAnalytics.getInstance(AppHelper.applicationContext()).setUserProperty(name, value?.toString())
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Every Crashlytics call in this object gets its instance through this method.
     */
    fun getCrashlytics(): FirebaseCrashlytics {
        return FirebaseCrashlytics.getInstance()
    }
}

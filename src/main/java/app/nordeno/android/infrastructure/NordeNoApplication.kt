/*
 * Application subclass holding process-wide state and error reporting. On construction it
 * registers itself with AppHelper. onCreate turns off night mode and subscribes to the process
 * lifecycle, so that ON_START and ON_STOP switch isForeground and post AppForegroundEvent; it then
 * wraps the default uncaught-exception handler and sets ready. The companion routes failures from
 * coroutines (exceptionHandler, uiTask) and from wrapWithErrorHandling into log, which sorts them
 * by type into analytics events, crash breadcrumbs or exception reports.
 */
package app.nordeno.android.infrastructure

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.common.base.AppForegroundEvent
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.storage.StorageException
import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext

class NordeNoApplication : Application(), androidx.lifecycle.LifecycleObserver {

    companion object {
        /**
         * Recorded once, when the companion is initialized.
         */
        val startTime = System.currentTimeMillis()
        var isForeground = false

        /**
         * False until onCreate has finished.
         */
        var ready = false

        /**
         * Read fresh on each access, so it follows the user's current notification setting.
         */
        val notificationsDisabled: Boolean
            get() = !NotificationManagerCompat.from(AppHelper.applicationContext()).areNotificationsEnabled()

        /**
         * Runs block on the main thread, under exceptionHandler.
         */
        suspend fun <T> uiTask(block: suspend CoroutineScope.() -> T): T =
                withContext(Dispatchers.Main + exceptionHandler, block)

        /**
         * Runs block; a failure is logged under name as non-fatal and not rethrown.
         */
        inline fun wrapWithErrorHandling(name: String, block: () -> Unit) {
            try {
                block()
            } catch (t: Throwable) {
                log(t, name, false)
            }
        }

        /**
         * Only reports the exception as non-fatal. A coroutine failure that reaches this handler
         * is logged and goes no further.
         */
        val exceptionHandler: CoroutineExceptionHandler = object : AbstractCoroutineContextElement(
                CoroutineExceptionHandler
        ), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                log(exception, "UNHANDLED IN COROUTINE", false)
            }
        }

        /**
         * A TimeoutCancellationException is itself a CancellationException, so it is excluded from
         * the first branch. All other cancellations become a cancellation event plus a breadcrumb,
         * unless the message carries the disableForAWhile tag.
         */
        fun log(
                exception: Throwable,
                customMessage: String,
                isFatal: Boolean
        ) {
            if (exception is CancellationException && exception !is TimeoutCancellationException) {
                // Cancellations tagged with disableForAWhile are ignored completely
                if (customMessage.contains("disableForAWhile")) {
                    return
                }
                AnalyticsLogger.logEventValue("fd_job_cancellation", customMessage)
                AnalyticsLogger.logCrashlyticsMessage("JOB CANCELLATION: $customMessage (${exception.message})")
            } else {
                var hasLogged = false
                // A timeout leaves hasLogged false, so it is counted as fd_job_timeout and then
                // also reported through logException below.
                if (exception is TimeoutCancellationException) {
                    AnalyticsLogger.logEventValue("fd_job_timeout", customMessage)
                }
                if (exception is FirebaseFirestoreException && exception.code == FirebaseFirestoreException.Code.UNAVAILABLE) {
                    AnalyticsLogger.logEventValue("fd_firestore_offline", customMessage)
                    AnalyticsLogger.logCrashlyticsMessage("FIRESTORE OFFLINE: $customMessage (${exception.message})")
                    hasLogged = true
                } else if (exception is StorageException && exception.errorCode == -13010) {
                    // Object not found is not reported
                    hasLogged = true
                }
                // Reached for every failure not handled above. Wrapping it as
                // Exception(customMessage, exception) puts the tag in the message and keeps the
                // original as the cause.
                if (!hasLogged) {
                    AnalyticsLogger.logException(Exception(customMessage, exception), isFatal)
                }
            }
        }
    }

    init {
        // Runs in the constructor, so AppHelper holds the reference made by asReference before
        // onCreate starts.
        AppHelper.applicationRef = asReference(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            /**
             * Called when the app goes off onScreen
             */
    fun onAppBackgrounded() {
        isForeground = false
        AnalyticsLogger.logCrashlyticsMessage("fd_lifecycle_background", false)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
            /**
             * Called when the app is launched or brought back onScreen
             */
    fun onAppForegrounded() {
        isForeground = true
        AppForegroundEvent().post()
        AnalyticsLogger.logCrashlyticsMessage("fd_lifecycle_foreground", false)
    }

    override fun onCreate() {
        super.onCreate()

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        // ProcessLifecycleOwner reports ON_START and ON_STOP for the whole process rather than per
        // activity, so the two annotated methods run once per move to the foreground or
        // background.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        // The previous handler is captured before the new one is installed. The new handler passes
        // each crash on unchanged and does nothing if no handler was set before.
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            // Hand the crash on to the previously installed handler
            defaultHandler?.uncaughtException(t, e);
        }
        // Set as the last step, so code that checks ready sees true only after all the setup
        // above.
        ready = true
    }
}

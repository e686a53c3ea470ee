/*
 * Shows user messages: dialogs that suspend until answered, throttled or plain toasts, and a
 * single lasting snackbar. Dialog entry points all reach showDialogImpl, which logs the popup and
 * suspends until a handler passed to AlertDialogHelper resumes it with a Polarity. The launching
 * variants run that suspension in the current activity's coroutine scope and log failures rather
 * than throwing. Toasts are posted from a GlobalScope job with a three-second timeout. toastTimes
 * and snackbar are shared mutable state on this object.
 */
package app.nordeno.android.business

import androidx.annotation.StringRes
import app.nordeno.android.basic.R
import app.adapter.AppHelper
import app.common.base.MessageKind
import app.common.base.Polarity
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.infrastructure.toMillis
import app.nordeno.android.infrastructure.NordeNoApplication
import android.widget.Toast
import com.google.firebase.Timestamp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.jvm.internal.Ref

object MessageDisplay {

    /**
     * Keyed by toastId; holds the time that toast was last allowed through by toastOnce. Entries
     * are never removed, so each id keeps its last time for the life of the process.
     */
    var toastTimes = mutableMapOf<String, Timestamp>()


    /**
     * Logs the dialog and shows it on the current activity, suspending until the handler resumes with a [Polarity].
     */
    suspend fun showDialogImpl(title: String, @Suppress("LocalVariableName") titleRes: Int? = null,
                               message: String? = null, messageRes: Int? = null,
                               detail: String? = null,
                               @StringRes positiveRes: Int = android.R.string.ok,
                               @StringRes negativeRes: Int? = R.string.dialog_button_cancel,
                               @StringRes neutralRes: Int? = null,
                               dialogType: MessageKind? = null,
                               polarity: Polarity? = null): Polarity? {

        // Logs appearance before suspending, so it is logged even when a preset polarity skips the
        // dialog.
        AnalyticsLogger.logPopup(title, dialogName = dialogType, appear = true)

        // Resumes once, with the polarity passed to the handler or with an exception thrown while
        // setting the dialog up.
        return suspendCancellableCoroutine { continuation ->
            val result = Ref.ObjectRef<Boolean?>()
            result.element = null

            try {
                // Resumes only while the continuation is active. A later call, such as a second
                // button or a call after cancellation, is logged instead, because resuming twice
                // would throw.
                val handler = { polarity: Polarity?, dismissError: Boolean ->
                    if (continuation.isActive) {
                        continuation.resume(polarity)
                    } else {
                        AnalyticsLogger.logEventValue("fd_EXCEPTION_alertdialog", "exception")
                        AnalyticsLogger.logCrashlyticsMessage("Inactive continuation resume with exception.", false)
                    }
                }

                //use polarity passed from caller instead of showing the dialog
                if (polarity != null) handler(polarity, true)
                else {
                    // The same handler and result reference go to AlertDialogHelper, which resumes
                    // this coroutine later from the UI.
                    AppHelper.currentActivity().runRouted(
                        "alertD", AlertDialogHelper(handler, result, title, dialogType, positiveRes,
                            neutralRes, negativeRes, polarity, messageRes, message, titleRes, detail))
                }

            } catch (e: Throwable) {
                // If the handler has already resumed, the exception is only logged; a second
                // resume is not attempted.
                if (continuation.isActive) {
                    AnalyticsLogger.logException(e, false)
                    continuation.resumeWithException(e)
                } else {
                    AnalyticsLogger.logEventValue("fd_EXCEPTION_alertdialog", "exception")
                    AnalyticsLogger.logCrashlyticsMessage("Inactive continuation resume with exception.", false)
                }
            }
        }
    }

    /**
     * Passes null for negativeRes in place of the default cancel string, and takes no message
     * string, only a resource.
     */
    suspend fun showDialog(title: String, @StringRes titleRes: Int,  @StringRes messageRes: Int? = null,
                           dialogType: MessageKind? = null) : Polarity? =
        showDialogImpl(title = title, titleRes = titleRes, messageRes = messageRes, negativeRes = null, dialogType = dialogType)

    /**
     * Returns null when the current activity has no coroutine scope, and Unit once the dialog job
     * is launched. Unlike showDialog, it keeps the default cancel button.
     */
    fun launchUntitledJob (logTitle: String, @StringRes titleRes: Int, @StringRes messageRes: Int? = null,
                           dialogType: MessageKind? = null, ): Unit? =
        AppHelper.currentActivity().getCoroutineScope()?.let { scope ->
            scope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
                coroutineScope {
                    val jobName = "job-bg-untitled"
                    // A failure in the dialog is logged under jobName and not rethrown, so it
                    // never reaches the exception handler.
                    try {
                        showDialogImpl(logTitle, titleRes, messageRes = messageRes, dialogType = dialogType)
                    } catch (e: Throwable) {
                        NordeNoApplication.log(e, jobName, false)
                    }
                }
            }
            Unit
        }


    /**
     * Show toast
     * @param [intervalSeconds] minimum interval before next toast can be shown.
     *
     * */
    fun toastOnce(intervalSeconds: Int, toastId: String, @StringRes messageRes: Int, isLong: Boolean = true) {
        val toastTime = toastTimes[toastId]
        // Example: with intervalSeconds 60 and a last time of 1,000,000 ms, a call at 1,059,999 ms
        // is skipped. A call at 1,060,000 ms shows the toast.
        if (toastTime == null || (toastTime.toMillis() + intervalSeconds * 1000) <= System.currentTimeMillis()) {
            // The time is recorded before the toast is posted, so a toast that fails still starts
            // a new interval.
            toastTimes[toastId] = Timestamp.now()
            toastResource(messageRes, isLong)
        }
    }

    /**
     * Resolves the string when called, not inside the background job.
     */
    fun toastResource(@StringRes messageRes: Int, isLong: Boolean) =
        toast(AppHelper.getString(messageRes), isLong)

    fun toast(message: String, isLong: Boolean) {
        // Not tied to an activity, so the toast job outlives whichever screen asked for it.
        GlobalScope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
            coroutineScope {
                val jobName = "job-bg-global(3)-untitled"
                try {
                    // Bounds the whole attempt, including the wait for the main dispatcher, to
                    // three seconds.
                    withTimeout(3 * 1000L) {
                        try {
                            val main = Dispatchers.Main
                            // show directly when already on the UI thread, else switch to the main dispatcher
                            if (Thread.currentThread().name == "main" && main.toString() == "Main") {
                                Toast.makeText(
                                    AppHelper.applicationContext(),
                                    message,
                                    if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                withContext(main + NordeNoApplication.exceptionHandler) {
                                    Toast.makeText(
                                        AppHelper.applicationContext(),
                                        message,
                                        if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                            // Logged with a null error only after show() returned without
                            // throwing.
                            AnalyticsLogger.logToast(message, isLong, null)
                        } catch (e: Throwable) {
                            // Failures of creating or showing the toast, including a timeout
                            // raised inside withContext, are logged as a failed toast instead of
                            // escaping.
                            AnalyticsLogger.logToast(message, isLong, e.message ?: "[unknown error]")
                        }
                    }
                } catch (e: Throwable) {
                    NordeNoApplication.log(e, jobName, false)
                }
            }
        }
    }

    /**
     * Show a message dialog in a background job of the current activity's scope, if there is one
     * */
    fun messageDialogStart(logTitle: String, message: String): Unit? =
        AppHelper.currentActivity().getCoroutineScope()?.let { scope ->
            scope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
                coroutineScope {
                    val jobName = "job-bg-untitled"
                    try {
                        // Only a message string and a null negativeRes are passed; the positive
                        // button keeps its default.
                        showDialogImpl(title = logTitle, message = message, negativeRes = null)
                    } catch (e: Throwable) {
                        NordeNoApplication.log(e, jobName, false)
                    }
                }
            }
            Unit
        }

    /**
     * The snackbar currently shown, or null. It is cleared when replaced or when it is dismissed.
     */
    private var snackbar: com.google.android.material.snackbar.Snackbar? = null

    /**
     * Shows a lasting message with a cancel action at the bottom of the current activity, replacing
     * the one shown before; a null text takes the message away. Must run on the main thread.
     */
    fun showSnackbar(text: String?, onDismiss: () -> Unit, onAction: () -> Unit) {
        // The previous snackbar is removed before anything else, even when the new text is null.
        snackbar?.dismiss()
        snackbar = null
        if (text == null) {
            // onDismiss runs only for a null text, not when one snackbar replaces another.
            onDismiss()
            return
        }
        // With no activity or content view, this returns silently: nothing is shown and onDismiss
        // is not called.
        val root = AppHelper.activityRef?.get()?.findViewById<android.view.View>(android.R.id.content) ?: return
        snackbar = com.google.android.material.snackbar.Snackbar
            .make(root, text, com.google.android.material.snackbar.Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.dialog_button_cancel) { onAction() }
            .addCallback(object : com.google.android.material.snackbar.Snackbar.Callback() {
                override fun onDismissed(transientBottomBar: com.google.android.material.snackbar.Snackbar?, event: Int) {
                    // Identity check: the old snackbar's late dismissal callback must not clear a
                    // newer snackbar that replaced it.
                    if (snackbar === transientBottomBar) snackbar = null
                }
            })
            .also { it.show() }
    }
}

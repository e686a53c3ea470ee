/*
 * On cancellation, only logs a Crashlytics message naming the task; nothing is resumed or
 * cancelled.
 */
package app.adapter

import app.nordeno.android.infrastructure.io.AnalyticsLogger
import com.google.android.gms.tasks.OnCanceledListener

class SilentCancelListener(
    private val taskName: String
) : OnCanceledListener {
    override fun onCanceled() {
        AnalyticsLogger.logCrashlyticsMessage("TASK CANCELED (silent) [$taskName]", false)
    }
}

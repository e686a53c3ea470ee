/*
 * Forces a sign-out within delaySeconds seconds. It first removes this device's token entry and
 * logs the logout, then signs out through FirebaseUI and waits for that task to finish.
 * SignOutErrorHandler receives task errors, and only a successful task runs
 * SignOutCompleteHandler. Any exception or timeout is logged under job-<jobName> and not rethrown.
 */
package app.nordeno.android.infrastructure.io

import app.nordeno.android.business.PreferenceHelper
import app.nordeno.android.data.manager.realtime.TokenDataManager
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.awaitTask
import com.firebase.ui.auth.AuthUI
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeout

class ReloadAuthJob(private val jobName: String, private val delaySeconds: Int) {
    suspend fun run() {
        coroutineScope {
            val tag = "job-$jobName"
            // Failures and timeouts are logged under the job's tag instead of being rethrown
            try {
                withTimeout(1000L * delaySeconds) {
                    val deviceId = PreferenceHelper.getInstanceId()
                    AnalyticsLogger.logCrashlyticsMessage("Messaging - DELETE id: $deviceId", false)

                    // This uses the same instance id that was just logged, so the log line matches
                    // the entry being removed.
                    TokenDataManager.removeUserDevice(deviceId)

                    AnalyticsLogger.logLogout(false, true)

                    val signOutTask = AuthUI.getInstance()
                        .signOut(AppHelper.currentActivity())
                    signOutTask.awaitTask(
                        "auto signout",
                        onError = SignOutErrorHandler.instance,
                        logFailures = false
                    )
                    // This is checked after awaitTask returns, so an unsuccessful sign-out skips
                    // the completion handler and leaves the cached user as it was.
                    if (signOutTask.isSuccessful) SignOutCompleteHandler.instance(null)
                }
            } catch (e: Throwable) {
                NordeNoApplication.log(e, tag, false)
            }
        }
    }
}

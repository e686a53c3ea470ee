/*
 * Runs a named job that calls Authentication.startWhyLoginDialog(null) inside its own coroutine
 * scope and logs any error instead of rethrowing it.
 */
package app.nordeno.android.viewmodels.main

import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.io.Authentication
import kotlinx.coroutines.coroutineScope

internal class LoginBackgroundTask(@Suppress("PropertyName") val jobName: String) {

    suspend fun run() {
        coroutineScope {
            // A jobName of "sync" gives the log tag "job-sync".
            val fullJobName = "job-$jobName"
            // Failures are reported under the job's name instead of propagating
            try {
                Authentication.startWhyLoginDialog(null)
            } catch (e: Throwable) {
                NordeNoApplication.log(e, fullJobName, false)
            }
        }
    }
}

/*
 * Signs the user out, passing true, inside a coroutine scope, and logs any throwable instead of
 * rethrowing it.
 */
package app.nordeno.android.events

import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.io.Authentication
import kotlinx.coroutines.coroutineScope

class BackgroundJobFlagCoroutine(private val tag: String) {
    suspend fun run() = coroutineScope {
        // The tag is prefixed to form the log name, so a tag of "sync" gives "job-sync".
        val name = "job-${tag}"
        try {
            Authentication.signOut(true)
        } catch (ex: Throwable) {
            NordeNoApplication.log(ex, name, false)
        }
    }
}

/*
 * Completion callback for a forced sign-out: it logs a message, gets the FirebaseAuth instance and
 * passes it to Authentication.updateCachedUser to refresh the cached user.
 */
package app.nordeno.android.infrastructure.io

import app.nordeno.android.infrastructure.NordeNoApplication
import com.google.firebase.auth.FirebaseAuth

class SignOutCompleteHandler : (Void?) -> Unit {
    override fun invoke(void: Void?) {
        AnalyticsLogger.logCrashlyticsMessage("Kényszer kijelentkeztetés vége.", false)
        val auth: FirebaseAuth? = try {
            FirebaseAuth.getInstance()
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "FirebaseInstances.getAuth", false)
            null
        }
        Authentication.updateCachedUser(auth!!)
    }

    companion object {
        /**
         * This single shared instance is what callers pass as the completion callback.
         */
        val instance = SignOutCompleteHandler()
    }
}

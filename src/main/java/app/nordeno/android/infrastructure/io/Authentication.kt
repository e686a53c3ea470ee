package app.nordeno.android.infrastructure.io

import app.nordeno.android.data.manager.firestore.AdManager
import app.nordeno.android.data.manager.realtime.NetworkWatcher
import app.adapter.ErrorHandled
import app.nordeno.android.infrastructure.NordeNoApplication
import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.google.firebase.auth.FirebaseUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

object Authentication {
    suspend fun loginStateChangedJob(id: String, timeoutSeconds: Int) {
        coroutineScope {
            val jobId = "job-$id"

            try {
                // Seconds become milliseconds, e.g. 30 becomes 30000. A timeout or any other
                // failure is logged under the job id and never rethrown, so callers never see it.
                withTimeout(timeoutSeconds * 1000L) {
                    loginStateChanged()
                }
            } catch (throwable: Throwable) {
                NordeNoApplication.log(throwable, jobId, false)
            }
        }
    }

    suspend fun reloadAuthenticationJob(id: String, timeoutSeconds: Int) {
        coroutineScope {
            val jobId = "job-$id"

            try {
                withTimeout(timeoutSeconds * 1000L) {
                    reloadAuthentication()
                }
            } catch (throwable: Throwable) {
                NordeNoApplication.log(throwable, jobId, false)
            }
        }
    }

    private suspend fun handleAuthResultOkJob(
        user: FirebaseUser,
        name: String,
    ) {
        val userId = user.uid
        val cachedUser = AdManager.getUser(userId)

        // A user missing from the cache has a null name, which never equals name, so it is renamed
        // too; an unchanged name skips the write.
        if (cachedUser?.name != name) {
            AdManager.renameUser(userId, name)
        }
    }

    object AuthErrorMapper : (Exception) -> ErrorHandled {
        override fun invoke(error: Exception): ErrorHandled = if (error is FirebaseAuthInvalidUserException) {
            // The stored user is no longer valid: reload the authentication in the background
            GlobalScope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
                // The mapper returns before this reload finishes; its failures are logged as
                // "job-bg-global(30)-untitled".
                reloadAuthenticationJob("bg-global(30)-untitled", 30)
            }

            ErrorHandled(true)
        } else {
            // Matched case-sensitively against the message text, unlike the checks below.
            val resolveFormatMismatch = error.message?.contains("Unable to resolve host ") == true
            val networkConnection = NetworkWatcher.isDisconnected() || error is FirebaseNetworkException
            // Case-insensitive, and only for FirebaseException.
            val connectionIssue = error is FirebaseException &&
                (
                    error.message.orEmpty().contains("failed to connect", true) ||
                        error.message.orEmpty().contains("connection reset", true)
                    )

            // Any one network-like cause marks the error handled; everything else is unhandled.
            ErrorHandled(resolveFormatMismatch || networkConnection || connectionIssue)
        }
    }

    object AuthStateListener : FirebaseAuth.AuthStateListener {
        override fun onAuthStateChanged(firebaseAuth: FirebaseAuth) {
            Logger.logCrashlyticsMessage("Authentication changed", false)
            updateCachedUser(firebaseAuth)
        }
    }

    object IgnoreVoidResult : (Void?) -> Unit {
        override fun invoke(result: Void?) {
            // Ignore
        }
    }

    object NetworkErrorCheck : (Exception) -> ErrorHandled {
        /**
         * Only network failures count as handled.
         */
        override fun invoke(error: Exception): ErrorHandled = ErrorHandled(error is FirebaseNetworkException)
    }
}

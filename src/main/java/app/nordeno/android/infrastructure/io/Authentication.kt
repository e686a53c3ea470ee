package app.nordeno.android.infrastructure.io

import app.nordeno.android.basic.R
import app.nordeno.android.business.MessageDisplay
import app.nordeno.android.business.PreferenceHelper
import app.common.base.Polarity
import app.nordeno.android.business.TokenHelper
import app.nordeno.android.data.manager.firestore.AdManager
import app.nordeno.android.data.manager.realtime.NetworkWatcher
import app.nordeno.android.data.manager.realtime.TokenDataManager
import app.adapter.ErrorHandled
import app.adapter.AppHelper
import app.common.base.LoginStateEvent
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.launchTask
import android.content.Intent
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.IdpResponse
import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.UserProfileChangeRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import app.nordeno.android.infrastructure.awaitTask

object Authentication {
    /** The user last seen by the auth state listener; null while signed out. */
    @Volatile
    private var cachedUser: FirebaseUser? = null

    @Volatile
    private var listenerAdded = false

    /** Set once the first state has been posted. */
    @Volatile
    private var stateKnown = false

    private fun auth(): FirebaseAuth {
        val auth = FirebaseAuth.getInstance()
        if (!listenerAdded) {
            synchronized(this) {
                if (!listenerAdded) {
                    listenerAdded = true
                    // The listener is called at once with the current state, which posts the first event.
                    auth.addAuthStateListener(AuthStateListener)
                }
            }
        }
        return auth
    }

    /** The signed-in user's id, or null. */
    fun getUid(): String? = auth().currentUser?.uid

    fun isLoggedIn(): Boolean = getUid() != null

    /** True on a Firebase Test Lab device (its system setting "firebase.test.lab"). */
    val testLabAccount: Boolean
        get() = "true" == android.provider.Settings.System.getString(
            AppHelper.applicationContext().contentResolver, "firebase.test.lab")

    fun getUserDisplayName(): String? = auth().currentUser?.displayName

    fun getEmail(): String? = auth().currentUser?.email

    /** userId when it is the signed-in user's id, otherwise null. */
    fun ifCurrentUser(userId: String?): String? = userId?.takeIf { it == getUid() }

    /** Runs block when a user is signed in; otherwise the sign-in flow is offered instead. */
    fun checkAndSigninUserIfNeeded(block: () -> Unit) {
        if (isLoggedIn()) block() else startWhyLoginDialog(100)
    }

    /** Runs block and returns true when signed in; otherwise offers sign-in and returns false. */
    suspend fun requireLogin(block: suspend () -> Unit): Boolean {
        if (!isLoggedIn()) {
            startWhyLoginDialog(100)
            return false
        }
        block()
        return true
    }

    /**
     * Renames the signed-in user in the users collection and on the account, whose name each
     * sign-in writes back there; returns the name stored afterwards.
     */
    suspend fun renameUser(name: String): String? {
        val uid = getUid() ?: return null
        AdManager.renameUser(uid, name)
        auth().currentUser?.updateProfile(UserProfileChangeRequest.Builder().setDisplayName(name).build())?.awaitTask("renameUser")
        return AdManager.getUser(uid)?.name
    }

    /** Starts the FirebaseUI sign-in (e-mail provider); its result comes back with requestCode. */
    fun startSignIn(requestCode: Int) {
        val intent = AuthUI.getInstance().createSignInIntentBuilder()
            .setAvailableProviders(listOf(AuthUI.IdpConfig.EmailBuilder().build()))
            .build()
        // Callers may be on a background dispatcher (start params, jobs): the start is posted.
        val activity = AppHelper.currentActivity()
        activity.runOnUiThread { activity.startActivityForResult(intent, requestCode) }
    }

    /** A signed-out user who asked for practice is sent to sign in first. */
    fun practiceBlock(requestCode: Int) = startSignIn(requestCode)

    /** Practising and syncing need an account: a dialog tells why, and its positive button signs in. */
    fun startWhyLoginDialog(requestCode: Int?) {
        launchTask("whyLogin") {
            val answer = MessageDisplay.showDialogImpl("whylogin", R.string.login_why_title,
                messageRes = R.string.login_why_message, positiveRes = R.string.login_why_signin)
            if (answer == Polarity.POSITIVE) startSignIn(requestCode ?: 100)
        }
    }

    suspend fun handleFirebaseAuthorizationActivityResultOk(data: Intent?) {
        val response = IdpResponse.fromResultIntent(data)
        AnalyticsLogger.logCrashlyticsMessage("Sign-in OK: ${response?.providerType}", false)
        val user = auth().currentUser ?: return
        updateCachedUser(auth())
        val name = user.displayName
        if (name != null) handleAuthResultOkJob(user, name)
    }

    /** Re-authenticated (request 110) to delete the account: this device's token goes, then the user. */
    suspend fun handleFirebaseAuthorizationActivityResultOkForDelete() {
        TokenDataManager.removeUserDevice(PreferenceHelper.getInstanceId())
        AnalyticsLogger.logLogout(true, false)
        AuthUI.getInstance().delete(AppHelper.applicationContext()).awaitTask("deleteAccount")
        updateCachedUser(auth())
    }

    fun handleFirebaseAuthorizationActivityResultFailed(data: Intent?) {
        val error = IdpResponse.fromResultIntent(data)?.error
        // A cancelled flow has no response and no error: nothing to report.
        if (error != null) NordeNoApplication.log(error, "handleFirebaseAuthorizationActivityResultFailed", false)
    }

    /** Stores the current user; the first state and each change of user post the sticky LoginStateEvent. */
    fun updateCachedUser(auth: FirebaseAuth) {
        val before = cachedUser?.uid
        cachedUser = auth.currentUser
        if (!stateKnown || before != cachedUser?.uid) {
            stateKnown = true
            launchTask("loginStateChanged") { loginStateChangedJob("loginStateChanged", 30) }
        }
    }

    private fun loginStateChanged() {
        // The messaging service and the notification scheduler read whom this device serves.
        PreferenceHelper.setLoggedInUserId(getUid() ?: "")
        LoginStateEvent(isLoggedIn()).post()
        // This device's token is written under the new user, whose tokens are observed.
        launchTask("tokens") {
            TokenHelper.reloadObserveTokens()
            CheckDeviceTokenJob("checkDeviceToken", 30).run()
        }
    }

    /** Reloads the user from the server; a user that is gone or disabled ends up signed out. */
    private suspend fun reloadAuthentication() {
        val user = auth().currentUser ?: return
        user.reload().awaitTask("reloadAuthentication", onError = AuthErrorMapper)
        updateCachedUser(auth())
    }

    /** An auth error seen by a listener: the session is checked again in the background. */
    fun startBackgroundWork() {
        launchTask("reloadAuthentication") { reloadAuthenticationJob("reloadAuthentication", 30) }
    }

    /**
     * Signs out in the background (device token removed first, see ReloadAuthJob); with
     * withDeletion the account is deleted instead, once confirmed and re-authenticated.
     */
    fun signOut(withDeletion: Boolean = false) {
        if (withDeletion) {
            // Confirmed, then re-authenticated: the result of request 110 deletes the account.
            launchTask("deleteAccount") {
                val answer = MessageDisplay.showDialogImpl("logoutdelete", R.string.settings_logoutdelete_confirm_title,
                    messageRes = R.string.settings_logoutdelete_confirm_message, positiveRes = R.string.settings_logoutdelete_confirm_button)
                if (answer == Polarity.POSITIVE) startSignIn(110)
            }
        } else {
            launchTask("signOut") { ReloadAuthJob("signOut", 30).run() }
        }
    }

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
        // The settings' user-name entry starts from the synced name.
        PreferenceHelper.putValuesToDefault(AppHelper.getString(R.string.settings_username_key) to name)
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
            val networkConnection = NetworkWatcher.isDisconnected || error is FirebaseNetworkException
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
            AnalyticsLogger.logCrashlyticsMessage("Authentication changed", false)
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

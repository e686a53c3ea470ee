/*
 * Reads the Firebase Messaging registration token for a signed-in user, saves it as an encrypted
 * preference, logs it with the installation id, and passes a non-null token to TokenHelper. Calls
 * are serialized by a named mutex kept in MutexStats.mutexes, and failures inside the lock are
 * caught and logged.
 */
package app.nordeno.android.infrastructure.io

import app.nordeno.android.basic.R
import app.nordeno.android.business.PreferenceHelper
import app.nordeno.android.business.MutexStats
import app.nordeno.android.business.TokenHelper
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.awaitTask
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object Messaging {

    suspend fun checkDeviceToken() {
        val name = "checkDeviceToken"
        val startTime = System.currentTimeMillis()
        // one mutex per name, created on first use
        val lock = synchronized(MutexStats.mutexes) {
            MutexStats.mutexes.getOrPut(name) { Mutex(false) }
        }
        // startTime is taken before the lock is acquired, so logMutexWait gets a start that
        // includes any time spent waiting behind another caller.
        lock.withLock {
            MutexStats.logMutexWait(startTime, name)
            try {
                val uid = Authentication.getUid()
                // Without a uid, nothing is read or stored.
                if (uid != null) {
                    // A getInstance failure is logged and yields null; the !! below then throws,
                    // and the outer catch logs that as well.
                    val instance: FirebaseMessaging? = try {
                        synchronized(FirebaseMessaging::class.java) {
                            FirebaseMessaging.getInstance()
                        }
                    } catch (t: Throwable) {
                        NordeNoApplication.log(
                            t,
                            "FirebaseInstances.getMessaging",
                            false
                        )
                        null
                    }
                    val task = instance!!.token
                    val currentToken = task.awaitTask("getCurrentToken", logFailures = true)
                    val deviceId = AppHelper.getInstallationId(true)
                    // A null token is still written to the preference, as an empty string.
                    val instanceToken = (currentToken as String?) ?: ""

                    val values: Array<out Pair<String, Any?>> = arrayOf(
                        AppHelper.getString(R.string.settings_instancetoken_key) to
                                instanceToken
                    )
                    PreferenceHelper.putEncryptedValues(*values)

                    AnalyticsLogger.logCrashlyticsMessage(
                        "Messaging - id: " + deviceId + ", token: " + currentToken,
                        false
                    )

                    // Only a non-null token reaches TokenHelper, even though the preference above
                    // was written in both cases.
                    if (currentToken != null) {
                        TokenHelper.currentToken = currentToken
                        TokenHelper.updateCurrentTokenIfNeeded(uid)
                    }
                }
            } catch (t: Throwable) {
                NordeNoApplication.log(t, name, true)
            }
        }
    }
}

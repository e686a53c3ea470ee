/*
 * Saves, deletes and watches users' device tokens in the Realtime Database, and asks a callable
 * Cloud Function to delete a logged-out user's token. The save and delete paths follow one
 * pattern: start a performance trace, record a stat and a Crashlytics breadcrumb, await the
 * database task, log any throwable instead of rethrowing it, and stop the trace in finally.
 * observeTokens registers a lasting listener and returns it so the caller can detach it later.
 */
package app.nordeno.android.data.manager.realtime

import app.firebase.database.FirebaseRefs
import app.nordeno.android.business.TokenHelper
import app.firebase.database.StatsLogger
import app.adapter.ErrorHandled
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.awaitTask
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.infrastructure.io.Authentication
import app.nordeno.android.infrastructure.launchTask
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.perf.FirebasePerformance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Token adatok kezelése a Firebase adatbázisban.
 * Felhasználók eszköz tokenjeinek mentése.
 */
object TokenDataManager {

    /**
     * Töröljük az adatbázisból a device tokent, ha van bejelentkezett felhasználó.
     */
    suspend fun removeUserDevice(userId: String) {
        // The trace is stopped in the outer finally, so it ends even if the logging in the inner
        // catch throws.
        val trace = FirebasePerformance.startTrace("removeUserDevice")
        try {
            try {
                val senderUserId = Authentication.getUid()
                // Nothing is deleted without a signed-in user or with a blank userId; the token
                // path is keyed by the signed-in uid first and the target userId second.
                if (senderUserId != null && userId.isNotBlank()) {
                    StatsLogger.recordStat("deviceToken", "tokens", StatsLogger.ActionType.Delete, isRT = true)

                    AnalyticsLogger.logCrashlyticsMessage("DEL token", false)

                    val userDeviceTokenRef = FirebaseRefs.getTokenRef(senderUserId, userId)
                    TokenHelper.removingOwnToken = true
                    val task = userDeviceTokenRef.removeValue()
                    // A failed removal only sends its message to Crashlytics from onError; any
                    // other throwable is caught below.
                    task.awaitTask(
                        "eszköz token törlése adatbázisból",
                        onError = { e ->
                            AnalyticsLogger.logCrashlyticsMessage("Eszköz token törlése nem sikerült. ${e.message}", false)
                            ErrorHandled(true)
                        })
                }
            } catch (e: Throwable) {
                // Errors are swallowed here, so the caller gets no signal that the deletion
                // failed.
                NordeNoApplication.log(e, "TokenDataManager.removeUserDevice", false)
            }
        } finally {
            trace.stop()
        }
    }

    /**
     * Egy adott felhasználó eszköz tokenjét elmenti az adatbázisba.
     */
    suspend fun setDeviceTokenForUser(senderUserId: String, userId: String, token: String) {
        // Unlike removeUserDevice, there is no sign-in or blank-id check; the caller supplies the
        // sender uid.
        val trace = FirebasePerformance.startTrace("setDeviceTokenForUser")
        try {
            try {
                StatsLogger.recordStat("deviceToken", "tokens", StatsLogger.ActionType.Write, isRT = true)

                AnalyticsLogger.logCrashlyticsMessage("SET token", false)

                val userDeviceTokenRef = FirebaseRefs.getTokenRef(senderUserId, userId)
                // The suspend call waits for the write to finish; a failure lands in the catch
                // below and is not rethrown.
                userDeviceTokenRef.setValue(token).awaitTask(
                    "eszköz token írása adatbázisba"
                )
            } catch (e: Throwable) {
                NordeNoApplication.log(e, "TokenDataManager.setDeviceTokenForUser", false)
            }
        } finally {
            trace.stop()
        }
    }

    /**
     * Egy felhasználó összes eszköz tokenjét figyeljük a felhasználó ID alapján.
     */
    suspend fun observeTokens(
        userId: String,
        onChange: (Map<String, String>?) -> Unit
    ): ValueEventListener {
        val title = "TokenDataManager.observeTokens"
        val collection = "tokens"
        // The reference is resolved on the calling thread, before the switch to the IO dispatcher.
        val doc = FirebaseRefs.getUserTokens(userId)
        // The returned listener is the handle to pass to removeEventListener; until then, onChange
        // is called on every change under the user's tokens.
        return withContext(Dispatchers.IO + NordeNoApplication.exceptionHandler) {
            doc.addValueEventListener(object : ValueEventListener {
                override fun onCancelled(error: DatabaseError) {
                    // -3: PERMISSION_DENIED, -6: EXPIRED_TOKEN, -7: INVALID_TOKEN
                    val code = error.code
                    // For example, code -3 while logged in signs the user out and reports, -3
                    // while logged out does nothing, and any other code reports without signing
                    // out.
                    val isAuthError = code == -7 || code == -6 || code == -3
                    val exception = error.toException()
                    // Jogosultsági hibánál csak bejelentkezett felhasználó esetén jelentünk
                    var skipReport = true
                    if (isAuthError) {
                        if (Authentication.isLoggedIn()) {
                            Authentication.signOut()
                            skipReport = false
                        }
                    } else {
                        skipReport = false
                    }
                    if (!skipReport) {
                        AnalyticsLogger.logException(Exception(title, exception), false)
                    }
                }

                override fun onDataChange(snapshot: DataSnapshot) {
                    // The snapshot is handed on in the listener callback, so onChange sees the
                    // snapshots in the order they come (tasks of their own could run out of order);
                    // only the read is recorded in a launched task.
                    launchTask("RTobsDoc") {
                        StatsLogger.recordStat(title, collection, StatsLogger.ActionType.Read, isRT = true)
                    }
                    // Keys and values are turned into strings, so {"dev1": "abc", "dev2": 5}
                    // arrives as {"dev1": "abc", "dev2": "5"}; a snapshot whose value is not a
                    // map, including an empty one, gives onChange null.
                    val data = (snapshot.value as? Map<*, *>)?.mapKeys { it.key.toString() }
                    onChange(data?.filterValues { it != null }?.mapValues { it.value.toString() })
                }
            })
        }
    }

    /**
     * A szerveren valósítjuk meg a device token törlését.
     */
    fun notifyServerAboutLoggedOutUser(userid: String, deviceid: String) {
        val trace = FirebasePerformance.startTrace("notifyServerAboutLoggedOutUser")
        try {
            // With a blank user or device id, nothing is sent, and the trace is still stopped.
            if (userid.isNotBlank() && deviceid.isNotBlank()) {
                val data = hashMapOf("userid" to userid, "deviceid" to deviceid)
                val functions = try {
                    FirebaseFunctions.getInstance()
                } catch (e: Throwable) {
                    NordeNoApplication.log(e, "FirebaseInstances.getFunctions", false)
                    null
                }
                // The call is not awaited and its task is dropped, so the server's result or error
                // is not seen here, and the trace only measures issuing the call.
                functions!!.getHttpsCallable("deleteTokenOfLoggedOutUser").call(data)
            }
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "TokenDataManager.notifyServerAboutLoggedOutUser", false)
        }
        trace.stop()
    }

}

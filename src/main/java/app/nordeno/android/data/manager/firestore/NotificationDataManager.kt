/*
 * Saves a user's deck notification times into the Firestore document
 * users/{userId}/private/notifications, merging with fields already there. The one suspend method
 * runs only when the signed-in uid equals userId. It then records a stat, logs the deck ids and
 * gets the Firestore instance. Deck entries with a null timestamp are dropped, so {"a": t, "b":
 * null} is written as {"a": t}. It awaits the merge write, and any exception is logged and
 * swallowed rather than passed to the caller.
 */
package app.nordeno.android.data.manager.firestore

import app.firebase.database.StatsLogger
import app.firebase.database.FirestoreDB
import app.deck.model.UserPrivateNotifications
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.awaitTask
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.infrastructure.io.Authentication
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.firebase.perf.FirebasePerformance

object NotificationDataManager {

    /**
     * Az értesítési id-k és dátumok mentése a szerverre
     */
    suspend fun setDeckNotifications(userId: String, notifications: Map<String, Timestamp?>) {

        // The trace starts before the try so that the finally block stops it on every exit,
        // including the early return when the uid does not match.
        val performanceTrace = FirebasePerformance.startTrace("setDeckNotifications")

        try {
            //Nézzük meg, hogy jelen állapotban be vagyunk-e lépve
            val authentication = Authentication

            //Ha nem vagyunk bejelentkezve, akkor tovább nem megyünk
            authentication.getUid()?.takeIf { it == userId } ?: return

            //Annak jelzése, hogy estünk itt
            StatsLogger.recordStat(
                title = "setDeckNotifications",
                collectionName = "private",
                actionType = StatsLogger.ActionType.Write
            )

            // Only the first three characters of each id are logged, so ids "abcdef" and "xyz12"
            // give "SET notif [abc, xyz]".
            AnalyticsLogger.logCrashlyticsMessage(
                message = "SET notif [${notifications.keys.map {it.substring(0, 3)}.joinToString()}]",
                isFatal = true
            )

            //Firestore inicializálásának jelzése
            if (!FirestoreDB.InitGuard.initialized) {
                synchronized(FirestoreDB.InitGuard.initialized) {
                    // The flag is read again inside the lock, so only one thread sets it to true.
                    if (!FirestoreDB.InitGuard.initialized) {
                        FirestoreDB.InitGuard.initialized = true
                    }
                }
            }

            //firestore lekérdezése, hiba esetén logolunk
            val firebaseFirestore = try {
                FirebaseFirestore.getInstance()
            } catch (e: Throwable) {
                // After logging, the null fails the !! check, and the outer catch then logs that
                // error under this method's name.
                NordeNoApplication.log(e, "FirebaseInstances.getFirestore", false)
                null
            }!!

            //Adatbázis referencia
            val refNotif =
                firebaseFirestore.collection("users")
                    .document(userId)
                    .collection("private")
                    .document("notifications")

            //az értesítések bemásolása
            val firestoreNotif = UserPrivateNotifications(
                decks = notifications.mapNotNull { (deckId, time) -> time?.let { deckId to it } }.toMap(),
                modifier = AppHelper.getInstallationId(false) ?: "x"
            )

            //Mentés összefésüléssel
            val tasksNotifications = refNotif.set(firestoreNotif, SetOptions.merge())

            // Suspends until the merge write finishes, and any exception it raises goes to the
            // catch below.
            tasksNotifications.awaitTask("pakli értesítések írása firestoreba")
        } catch (e: Throwable) {
            // Errors are logged but not rethrown, so the caller cannot tell a failed save from a
            // successful one.
            NordeNoApplication.log(e, "NotificationDataManager.setDeckNotifications", false)
        } finally {

            performanceTrace.stop()
        }
    }
}

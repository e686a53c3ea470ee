/*
 * Makes a new deck ID on the client through Firestore's auto-ID on the decks collection, inside a
 * Performance trace; document() builds a reference without writing anything.
 */
package app.nordeno.android.data.manager.firestore

import app.firebase.database.FirestoreDB
import app.nordeno.android.infrastructure.NordeNoApplication
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
object DeckIdGenerator {

/*
 * Generates a new random deck ID from the Firestore decks collection,
 * or "XXX" when that fails.
 */
fun generateId(): String {
    val trace: Trace = FirebasePerformance.startTrace("generateNewID")
    return try {
        if (!FirestoreDB.InitGuard.initialized) {
            synchronized(FirestoreDB.InitGuard.initialized) {
                if (!FirestoreDB.InitGuard.initialized) {
                    FirestoreDB.InitGuard.initialized = true
                }
            }
        }
        val firestore = try {
            FirebaseFirestore.getInstance()
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "FirebaseInstances.getFirestore", false)
            null
        }
        // If getInstance threw, firestore is null and this throws; the outer catch then logs it
        // and returns "XXX".
        firestore!!
            .collection("decks").document().id
    } catch (e: Throwable) {
        NordeNoApplication.log(e, "CommonDataManager.generateNewID", false)
        "XXX"
    } finally {
        // The trace is stopped on both the success and the fallback path.
        trace.stop()
    }
}
}

package app.nordeno.android.data.manager.firestore

import app.firebase.database.FirestoreDB
import app.deck.model.PurchaseServerState
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.launchTask
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Zentrales Verwaltungsobjekt für Firestore Kauf- und Subscription-Daten.
 *
 * Regeln:
 * - Alle Kauf-Dokumente unter Collection "purchases" in Firestore
 */
object SubscriptionDataManager {

    /**
     * Listener auf ein Kaufdokument in Firestore unter
     * purchases/{token}.
     *
     * @param token Purchase Token vom User
     * @param callback wird mit (PurchaseServerState, Flag) aufgerufen
     */
    suspend fun observePurchase(
        token: String,
        callback: (
            purchaseServerState: PurchaseServerState,
            longTermOnMis: Boolean,
        ) -> Unit
    ): ListenerRegistration
    {
        // Initialisierungs-Flag einmalig setzen
        val initialized = FirestoreDB.InitGuard.initialized
        if (!initialized) {
            synchronized(initialized) {
                if (!FirestoreDB.InitGuard.initialized) {
                    FirestoreDB.InitGuard.initialized = true
                }
            }
        }
        // A failure to get the instance is logged under the FirebaseInstances.getFirestore tag.
        val firestore = try {
            FirebaseFirestore.getInstance()
        } catch (e: Throwable) {
            NordeNoApplication.log(e, "FirebaseInstances.getFirestore", false)
            null
        }
        val purchasesRef = firestore!!
            .collection("purchases")
            .document(token)

        // Registration happens on the IO dispatcher, and callers stop listening through the
        // returned ListenerRegistration.
        return withContext(Dispatchers.IO + NordeNoApplication.exceptionHandler) {
            // Each snapshot event is passed to launchTask before the callback runs.
            purchasesRef.addSnapshotListener { snapshot, e ->
                launchTask("FSobsDoc") {
                    if (e != null) {
                        NordeNoApplication.log(e, "SubscriptionDataManager.observePurchase", false)
                        // Errors still produce a callback with a default state, so observers
                        // always receive a value.
                        callback(PurchaseServerState(), false)
                    } else {
                        // A null snapshot or missing document also maps to a default state. The
                        // flag is always false.
                        val purchaseState = snapshot?.toObject(PurchaseServerState::class.java) ?: PurchaseServerState()
                        callback(purchaseState, false)
                    }
                }
            }
        }
    }

    /**
     * Listener auf mehrere Kaufdokumente in Firestore.
     *
     * @param tokens Purchase Tokens vom User
     * @param callback wird jedes Mal mit (Token, PurchaseServerState, Flag)
     * aufgerufen
     */
    suspend fun observePurchases(
        tokens: Collection<String>,
        callback: (
            purchaseToken: String,
            purchaseServerState: PurchaseServerState,
            longTermOnMis: Boolean,
        ) -> Unit,
    ): List<Pair<String, ListenerRegistration>> {
        // There is one listener per token. An empty collection yields an empty list, and duplicate
        // tokens get separate listeners.
        return tokens.map { token ->
            val listenerRegistration = observePurchase(token) { purchaseServerState, longTermOnMis ->
                callback(token, purchaseServerState, longTermOnMis)
            }
            // The token is kept so each listener can be removed on its own.
            token to listenerRegistration
        }
    }
}

package app.nordeno.android.data.manager.firestore

import app.firebase.database.StatsLogger
import app.deck.model.PurchaseServerState
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.infrastructure.io.Authentication
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestoreException

/**
 * Handles one listener event: with an exception nothing reaches the callback, otherwise the
 * callback gets the mapped document or null.
 */
private class PurchaseObserverLambda (
    private val observer: PurchaseDocumentObserver.PurchaseObserver,
    private val snapshot: DocumentSnapshot?,
    private val exception: FirebaseFirestoreException?
) {
    fun run() {
        //title
        val title = observer.documentObserver.title

        //table
        val collectionName = observer.documentObserver.collectionName

        //local pending write: Helyi vagy szerver snapshot-e
        val hasPendingWrites = snapshot?.metadata?.hasPendingWrites() ?: false

        //Annak jelzése, hogy estünk itt
        StatsLogger.recordStat(
            title,
            collectionName,
            StatsLogger.ActionType.Read,
            hasPendingWrites
        )

        //Ha exception lépett fel
        if (exception != null) {
            //jogosultsági hiba kijelentkezett állapotban
            var isPermission = false


            //ha permission denied vagy UNAUTHENTICATED
            if (exception.code == FirebaseFirestoreException.Code.PERMISSION_DENIED || exception.code == FirebaseFirestoreException.Code.UNAUTHENTICATED) {
                // A permission error while logged in starts background work and is still logged;
                // while logged out it is dropped without logging.
                val authentication = Authentication

                //benne vagyunk?
                if (authentication.isLoggedIn()) {
                    //háttérmunka indítása
                    authentication.startBackgroundWork()
                } else {
                    //ekkor kijelentkeztünk, nem logolunk
                    isPermission = true
                }
            }

            //Kivétel logolása, ha nem kijelentkezett állapotbeli jogosultsági hibáról van szó
            if (!isPermission) {
                val ex = Exception(
                    title,
                    exception
                )

                AnalyticsLogger.logException(ex, false)
            }

            // After an error the callback is not invoked for this event.
            return
        }

        //a dokumentum betöltése, a választ a callbacknek adjuk
        val purchaseAlarmServer: PurchaseServerState? = if (snapshot != null && snapshot.exists()) {
            //a dokumentum létezik
            val feedok = snapshot.toObject(PurchaseServerState::class.java)

            //Hibás típusú visszaadás
            if (feedok == null) {
                // The document exists but cannot be mapped to PurchaseServerState: this is logged
                // and the callback is not called.
                AnalyticsLogger.logException(
                    Exception("Nem jó típus jött vissza itt: $title"),
                    false)

                // A missing document or null snapshot goes to the callback as null, unlike a
                // mapping failure.
                return
            }

            //visszaadjuk az értéket
            feedok
        } else {
            //nem létezett, tehát null értékkel folyik a visszajelzés
            null
        }


        //callback meghívása
        observer.documentObserver.callback.invoke(
            purchaseAlarmServer,
            snapshot?.metadata?.hasPendingWrites() ?: false
        )
    }
}

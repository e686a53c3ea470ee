package app.nordeno.android.data.manager.firestore

import app.deck.model.PurchaseServerState

/**
 * A named purchase document listener: title and collectionName label its read stats and errors,
 * callback gets the mapped document (null when missing) and whether it has pending local writes.
 */
class PurchaseDocumentObserver(val title: String, val collectionName: String, val callback: (PurchaseServerState?, Boolean) -> Unit) {
    class PurchaseObserver(val documentObserver: PurchaseDocumentObserver)
}

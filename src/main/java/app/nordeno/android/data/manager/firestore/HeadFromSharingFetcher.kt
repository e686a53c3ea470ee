package app.nordeno.android.data.manager.firestore

import app.deck.model.DeckHead
import j.f.e.v.e0

class HeadFromSharingFetcher(private val shareCode: String?) {
    
    /**
     * shareCode may be null and is passed on unchanged.
     */
    suspend fun fetch(transaction: e0): DeckHead =
        DeckHeadDataManager.getHeadFromSharing(shareCode, transaction)
    
}

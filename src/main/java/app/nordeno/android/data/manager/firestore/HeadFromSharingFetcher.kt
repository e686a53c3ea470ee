/*
 * Looks up the deck head for the stored share code through DeckHeadDataManager, reading from the
 * given Firestore source.
 */
package app.nordeno.android.data.manager.firestore

import app.deck.model.DeckHead
import com.google.firebase.firestore.Source

class HeadFromSharingFetcher(private val shareCode: String?) {
    
    suspend fun fetch(transaction: Source): DeckHead? =
        DeckHeadDataManager.getHeadFromSharing(shareCode, transaction)
    
}

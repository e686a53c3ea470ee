/*
 * Loads a deck head with its metadata for a fixed deck id through DeckHeadDataManager, reading
 * from the given Firestore source.
 */
package app.nordeno.android.data.manager.firestore

import com.google.firebase.firestore.Source

internal class HeadFullFetcher(private val deckId: String) {
    
    suspend fun fetch(transaction: Source): DeckHeadDataManager.DeckHeadWithMeta =
        DeckHeadDataManager.getHead(deckId, transaction)
    
}

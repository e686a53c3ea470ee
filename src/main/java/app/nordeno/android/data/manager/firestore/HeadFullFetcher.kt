package app.nordeno.android.data.manager.firestore

import j.f.e.v.e0

internal class HeadFullFetcher(private val deckId: String) {
    
    /**
     * Reads within the caller's transaction using only the deck ID.
     */
    suspend fun fetch(transaction: e0): DeckHeadDataManager.DeckHeadWithMeta =
        DeckHeadDataManager.getHead(deckId, transaction)
    
}

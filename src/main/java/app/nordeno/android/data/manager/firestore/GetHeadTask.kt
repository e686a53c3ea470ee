package app.nordeno.android.data.manager.firestore

import app.deck.model.DeckHead
import com.google.firebase.firestore.Source

/**
 * Reads the head of one deck from the source FirestoreDB.withCache hands it; null when the
 * document is missing or cannot be mapped.
 */
class GetHeadTask(private val deckId: String) : suspend (Source) -> DeckHead? {
    override suspend fun invoke(source: Source): DeckHead? = DeckHeadDataManager.getHead(deckId, source).head
}

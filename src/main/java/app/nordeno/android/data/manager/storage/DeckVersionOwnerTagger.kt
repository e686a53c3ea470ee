/*
 * Tags storage metadata with a deck version that arrives as a ready-made string and with the deck
 * head's owner id; no counts are set.
 */
package app.nordeno.android.data.manager.storage

import app.deck.model.DeckHead
import com.google.firebase.storage.StorageMetadata

class DeckVersionOwnerTagger(
        val deckVersion: String,
        val deckHead: DeckHead
) : (StorageMetadata.Builder) -> Unit {
    override fun invoke(builder: StorageMetadata.Builder): Unit {
        builder.setCustomMetadata("deck-version", deckVersion)
        builder.setCustomMetadata("owneruserid", deckHead.ownerUserID)
    }
}

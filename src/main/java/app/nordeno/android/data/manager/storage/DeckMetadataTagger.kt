/*
 * Writes the deck version, the card and media counts from the content file, and the owner id from
 * the deck head into Firebase Storage custom metadata.
 */
package app.nordeno.android.data.manager.storage

import app.deck.model.DeckHead
import app.deck.content.DeckContentFile
import com.google.firebase.storage.StorageMetadata

class DeckMetadataTagger(
        val variant: Int,
        val deckVersion: Long,
        val contentFile: DeckContentFile,
        val deckHead: DeckHead
) : (StorageMetadata.Builder) -> Unit {
    override fun invoke(builder: StorageMetadata.Builder): Unit {
        // only variants 0 and 1 exist; both tag the same metadata
        if (variant != 0 && variant != 1) {
            // Any other variant value throws here, before any key is set, so the builder is left
            // unchanged.
            throw NullPointerException()
        }
        // The keys match those in DeckCountsOwnerTagger, but the owner comes from the deck head.
        builder.setCustomMetadata("deck-version", deckVersion.toString())
        builder.setCustomMetadata("cards-count", contentFile.cardsCount.toString())
        builder.setCustomMetadata("media-count", contentFile.mediaCount.toString())
        builder.setCustomMetadata("owneruserid", deckHead.ownerUserID)
    }
}

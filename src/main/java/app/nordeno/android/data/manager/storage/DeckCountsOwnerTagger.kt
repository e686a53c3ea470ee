/*
 * Fills a Firebase Storage metadata builder with custom metadata: the deck version, the card and
 * media counts from the content file, and the owner user id.
 */
package app.nordeno.android.data.manager.storage

import app.deck.content.DeckContentFile
import com.google.firebase.storage.StorageMetadata

class DeckCountsOwnerTagger(
        val deckVersion: Long,
        val contentFile: DeckContentFile,
        val ownerUserId: String
) : (StorageMetadata.Builder) -> Unit {
    override fun invoke(builder: StorageMetadata.Builder): Unit {
        // Numeric values go in as decimal strings, because custom metadata values are strings.
        builder.setCustomMetadata("deck-version", deckVersion.toString())
        builder.setCustomMetadata("cards-count", contentFile.cardsCount.toString())
        builder.setCustomMetadata("media-count", contentFile.mediaCount.toString())
        builder.setCustomMetadata("owneruserid", ownerUserId)
    }
}

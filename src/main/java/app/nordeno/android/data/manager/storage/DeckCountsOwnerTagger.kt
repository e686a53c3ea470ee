package app.nordeno.android.data.manager.storage

import app.deck.content.DeckContentFile
import j.f.e.g0.l_2.b

class DeckCountsOwnerTagger(
        val deckVersion: Long,
        val contentFile: DeckContentFile,
        val ownerUserId: String
) : (b) -> Unit {
    /**
     * Same four keys as DeckMetadataTagger, but the owner id is passed directly instead of read
     * from a DeckHead.
     */
    override fun invoke(builder: b): Unit {
        builder.c("deck-version", deckVersion.toString())
        builder.c("cards-count", contentFile.cardsCount.toString())
        builder.c("media-count", contentFile.mediaCount.toString())
        builder.c("owneruserid", ownerUserId)
    }
}

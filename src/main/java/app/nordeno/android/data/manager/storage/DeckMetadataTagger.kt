package app.nordeno.android.data.manager.storage

import app.deck.model.DeckHead
import app.deck.content.DeckContentFile
import j.f.e.g0.l_2.b

class DeckMetadataTagger(
        val variant: Int,
        val deckVersion: Long,
        val contentFile: DeckContentFile,
        val deckHead: DeckHead
) : (b) -> Unit {
    override fun invoke(builder: b): Unit {
        // only variants 0 and 1 exist; both tag the same metadata
        if (variant != 0 && variant != 1) {
            throw NullPointerException()
        }
        // Long values go in as decimal strings, e.g. version 42 becomes "42".
        builder.c("deck-version", deckVersion.toString())
        builder.c("cards-count", contentFile.cardsCount.toString())
        builder.c("media-count", contentFile.mediaCount.toString())
        builder.c("owneruserid", deckHead.ownerUserID)
    }
}

package app.nordeno.android.data.manager.storage

import app.deck.local.Side
import j.f.e.g0.l_2.b

class LastModifiedOwnerTagger(
        val side: Side,
        val ownerUserId: String
) : (b) -> Unit {
    override fun invoke(builder: b): Unit {
        // The side's last-modified date, via toString, becomes the deck-version value.
        builder.c("deck-version", side.lastModifiedDate.toString())
        builder.c("owneruserid", ownerUserId)
    }
}

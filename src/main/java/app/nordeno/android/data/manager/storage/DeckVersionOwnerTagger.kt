package app.nordeno.android.data.manager.storage

import app.deck.model.DeckHead
import j.f.e.g0.l_2.b

class DeckVersionOwnerTagger(
        val deckVersion: String,
        val deckHead: DeckHead
) : (b) -> Unit {
    override fun invoke(builder: b): Unit {
        // The version string is passed through as given, with no conversion from Long.
        builder.c("deck-version", deckVersion)
        builder.c("owneruserid", deckHead.ownerUserID)
    }
}

package app.common.base

import app.deck.model.DeckHeadUsage

/**
 * changedHeads maps each DeckHeadUsage to a j.f.e.v.c.a value.
 */
data class DeckHeadUsagesChangedSticky(val currentHeads: List<DeckHeadUsage>,
                                       val changedHeads: Map<DeckHeadUsage, j.f.e.v.c.a>) :
    NordeNoEvent("deckusages", true)

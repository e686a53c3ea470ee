package app.common.base

import app.deck.model.DeckHeadUsage

/**
 * changedHeads maps each DeckHeadUsage to a com.google.firebase.firestore.DocumentChange.Type value.
 */
data class DeckHeadUsagesChangedSticky(val currentHeads: List<DeckHeadUsage>,
                                       val changedHeads: Map<DeckHeadUsage, com.google.firebase.firestore.DocumentChange.Type>) :
    NordeNoEvent("deckusages", true)

/*
 * Event for an edited card; all three fields default to null, so it can carry any subset of index,
 * unique id and view model.
 */
package app.common.base

import app.nordeno.android.viewmodels.evlerel.DeckCardViewModel

data class CardContentEdited(val cardIndexInCollection: Int? = null,
                             val cardUniqueID: Long? = null,
                             val cardViewModel: DeckCardViewModel? = null) :
    NordeNoEvent("cardcontentedit")

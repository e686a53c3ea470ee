/*
 * Carries one side's upload fields, built from a SideForUpload row and turned back into a Side for
 * a given deck.
 */
package app.deck.content

import app.deck.local.Side

data class DeckContent (
    val cardid : Long,
    val sideid : Int,
    val lastModifiedDate: Long,
    val contentType : String,
    val textContent: String?
) {

    /**
     * Media detection is delegated to Side, using only contentType.
     */
    fun specifyIsMediaContent() : Boolean = Side.specifyIsMediaContent(contentType)

    fun toSide(deckid: String): Side {
        return Side(deckid,cardid,sideid,lastModifiedDate,contentType,textContent,null)
    }

    companion object {

        fun fromSide(side: Side.SideForUpload): DeckContent {
            return DeckContent(side.cardid,side.sideid,side.lastModifiedDate,side.contentType,side.textContent)
        }
    }

}

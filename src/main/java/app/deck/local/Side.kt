/*
 * Stores one side of a flashcard as a Room row, keyed by deck, card and side, holding either text
 * or image bytes. The companion builds rows from an editor view model or as empty placeholders and
 * decides whether a side is TEXT or IMAGE. The same type string drives the media file name and the
 * media check. Nested classes carry subsets of the columns for upload, versioning, naming and
 * per-deck counts.
 */
package app.deck.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import app.deck.key.CardKey
import app.deck.key.DeckSideKey
import app.nordeno.android.viewmodels.evlerel.DeckCardSideViewModel
import kotlin.math.max
import kotlin.random.Random

/**
 * The composite key allows one row per side of a card, and the indices serve lookups by deck alone
 * or by deck combined with card, side, type or modification date.
 */
@Entity(
    primaryKeys = ["deckid", "cardid", "sideid"],
    indices = [
        Index(value = ["deckside"]),
        Index(value = ["deckid"]),
        Index(value = ["deckid", "cardid"]),
        Index(value = ["deckid", "sideid"]),
        Index(value = ["deckid", "contentType"]),
        Index(value = ["deckid", "lastModifiedDate"]),
        Index(value = ["deckid", "lastModifiedDate", "contentType"])
    ]
)
/**
 * contentSize is taken from content only when the object is built, so assigning content later
 * leaves it unchanged; rnd is new on each construction and takes part in data-class equality.
 */
data class Side(
    val deckid: String,
    val cardid: Long,
    val sideid: Int,
    val lastModifiedDate: Long,
    val contentType: String, // TEXT/IMAGE
    val textContent: String?,

    @ColumnInfo(typeAffinity = ColumnInfo.BLOB)
    var content: ByteArray?,
    var contentSize: Int = content?.size ?: 0,
    val rnd: Int = Random.nextInt(),
    val deckside: DeckSideKey = DeckSideKey(deckID = deckid, sideID = sideid)
) {
    enum class ContentType {
        TEXT,
        IMAGE,
    }

    /**
     * Any non-null byte array counts, even an empty one.
     */
    fun hasContent() = !textContent.isNullOrBlank() || content != null
    fun mediaFileName() = getMediaFileName(cardid, sideid, contentType)
    /**
     * True for a non-TEXT row whose bytes are null.
     */
    fun missingMediaContent() = specifyIsMediaContent() && content == null
    fun specifyContentType() = specifyContentType(textContent, content)
    fun specifyIsMediaContent() = specifyIsMediaContent(contentType)
    /**
     * For deck "d1", card 7 and side 0 this gives "d1-7-0".
     */
    fun uniqueID() = "$deckid-$cardid-$sideid"

    data class SideForUpload(
        val deckid: String,
        val cardid: Long,
        val sideid: Int,
        val lastModifiedDate: Long,
        val contentType: String,
        val textContent: String?
    ) {
        fun specifyIsMediaContent() = Side.specifyIsMediaContent(contentType)
    }

    data class SideForVersion(
        val cardid: Long,
        val sideid: Int,
        val lastModifiedDate: Long
    )

    data class SideForName(
        val cardid: Long,
        val sideid: Int,
        val contentType: String
    ) {
        fun mediaFileName() = getMediaFileName(cardid, sideid, contentType)
    }

    data class SideCount(
        val deckid: String,
        val count: Int
    )

    companion object {
        fun createEmpty(key: CardKey, sideid: Int) = Side(
            deckid = key.deckID,
            cardid = key.cardID,
            sideid = sideid,
            lastModifiedDate = System.currentTimeMillis(),
            contentType = specifyContentType(null, null).name,
            textContent = null,
            content = null,
        )

        /**
         * Both weak references must still resolve, otherwise this throws IllegalStateException;
         * lastModifiedDate is never below cardid.
         */
        fun fromViewModel(vm: DeckCardSideViewModel, lastModified: Long): Side {
            val deckid = vm.evleRelRef.get()?.editorIdentity?.deckId ?:
                    throw IllegalStateException("Side: Nincs deckid!")

            val cardid = vm.deckViewModelRef.get()?.stableId ?:
                    throw IllegalStateException("Side: Nincs cardid!")

            return Side(
                deckid = deckid,
                cardid = cardid,
                sideid = vm.sideIndex,
                lastModifiedDate = max(lastModified, cardid),
                contentType = specifyContentType(vm).name,
                textContent = vm.trimmedText,
                content = vm.imageBytes
            )
        }

        /**
         * Card 7, side 1 with type IMAGE gives "7-1.webp"; any other type gives "7-1.txt".
         */
        fun getMediaFileName(cardid: Long, sideid: Int, contentType: String) = "$cardid-$sideid.${getContentExtension(contentType)}"
        /**
         * Any string other than "TEXT" counts as media, including unknown values.
         */
        fun specifyIsMediaContent(contentType: String) = contentType != ContentType.TEXT.name

        private fun specifyContentType(vm: DeckCardSideViewModel) = specifyContentType(vm.trimmedText, vm.imageBytes)
        /**
         * Non-blank text wins over bytes, and with both null the result is TEXT, as in
         * createEmpty.
         */
        private fun specifyContentType(textContent: String?, content: ByteArray?) = if (textContent.isNullOrBlank() && content != null) ContentType.IMAGE else ContentType.TEXT
        private fun getContentExtension(contentType: String) = if(contentType == ContentType.IMAGE.name) "webp" else "txt"
    }
}

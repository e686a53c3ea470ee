/*
 * Holds a deck's header fields and turns them into a map for updating the stored deck record.
 * generateUpdateMap serializes the object with Gson into a string-keyed map and drops null fields.
 * It then adds back explicit nulls and Firestore sentinels where a field must be cleared or set by
 * the server. The other helpers parse the comma-separated TTS and LaTeX side strings, and choose a
 * cards count depending on whether the signed-in user owns the deck.
 */
package app.deck.model

import app.nordeno.android.business.StringMapTypeToken
import app.common.base.AppUrls
import app.common.base.UniqueIdGenerator
import app.nordeno.android.infrastructure.io.Authentication
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FieldValue
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap

data class DeckHead(
    val deckID: String = "",

    val title: String? = null,
    val description: String? = null,
    val ownerUserID: String? = null,
    val creatorUserID: String? = null,

    val createDate: Timestamp? = null,
    val lastModifiedDate: Timestamp? = null,
    val visibility: String? = null,
    val cardsCount: Int = 0,
    val cardsCountEditor: Int = 0,
    val sideNames: Map<String, String> = emptyMap(),
    val sideLanguages: Map<String, String>? = null,
    val ttsSides: String? = null,
    val latexSides: String? = null,
    val searchable: Boolean? = null,
    val discussionsDisabled: Boolean? = null,
    val ownerNotification: Boolean? = null,
    val sharingID: String? = null,
    val version: Long = 0,

    val jsonSizeB: Int? = null,
    val mediaSizeB: Int? = null,

    val dcountCurr: Int? = null,
    val dcountCumu: Int? = null,
    val likecount: Int? = null,

    val dcountCurrI: String? = null,
    val dcountCumuI: String? = null,
    val likecountI: String? = null,

    val moderated: Boolean? = null,
    val moderatedDescription: String? = null,
) : UniqueIdGenerator {
    override fun generateUniqueID(): String = this.deckID

    fun generateUpdateMap(): Map<String, Any?> {
        val gson: Gson = Gson()
        // The JSON round trip produces plain map values, and the casts further down expect the
        // nested side maps to come back as LinkedTreeMap.
        val map1: Map<String, Any?> = gson.fromJson(gson.toJson(this), StringMapTypeToken().getType())
        val map2 = map1.filterValues { it != null }.toMutableMap()

        // A blank title or description is not null, so it survives the filter. Setting it to an
        // explicit null makes the update overwrite the stored value instead of omitting the key.
        val alwaysPushNulls  = {
            if (this.title.isNullOrBlank()) map2["title"] = null
            if (this.description.isNullOrBlank()) map2["description"] = null
        }

        alwaysPushNulls()
        // Puts back the original Timestamp object rather than its Gson-serialized form, even when
        // it is null.
        map2["createDate"] = this.createDate
        // The server sets the modification time, and the local lastModifiedDate is ignored.
        map2["lastModifiedDate"] = FieldValue.serverTimestamp()
        val sideNames: LinkedTreeMap<String, Any?> = (map2["sideNames"] as LinkedTreeMap<String, Any?>)
        val sideLanguages: LinkedTreeMap<String, Any?>? = (map2["sideLanguages"] as LinkedTreeMap<String, Any?>?)
        // Side indices missing from the maps are deleted on update
        for (i in AppUrls.sideNames.indices) {
            // For example, if AppUrls.sideNames has three entries and sideNames holds keys "0" and
            // "1", key "2" gets a delete sentinel.
            if (!sideNames.containsKey("$i")) sideNames["$i"] = FieldValue.delete()
            if (sideLanguages != null && !sideLanguages.containsKey("$i")) sideLanguages["$i"] = FieldValue.delete()
        }
        return map2
    }

    fun sideCount(): Int = sideNames.size

    /**
     * Keeps only the listed sides that have a language. For example, ttsSides "0,,2" with
     * sideLanguages {"0":"en"} gives {"0":"en"}.
     */
    fun ttsSidesAndLocales(): Map<String, String> {
        val list = (ttsSides ?: "")
            .split(TTS_SIDE_DELIMITER)
            .filter { it.isNotBlank() }
        val ttsLocales = list
            .mapNotNull { index ->
                sideLanguages?.get(index)?.let { locale ->
                    index to locale
                }
            }
        val ttsSidesToLocales: Map<String, String> = ttsLocales.toMap()
        return ttsSidesToLocales
    }

    fun latexSideList(): List<String> = specifyLatexSideList(latexSides)

    /**
     * The owner sees cardsCountEditor, and everyone else sees cardsCount.
     */
    fun cardsCountForUser(): Int =
        if (this.specifyIsItOwnDeck())
            cardsCountEditor
        else
            cardsCount

    fun specifyIsItOwnDeck(): Boolean =
        specifyIsItOwnDeck(ownerUserID)

    companion object {
        const val TTS_SIDE_DELIMITER = ","

        // Returns false when no user is signed in or the owner is null.
        fun specifyIsItOwnDeck(ownerUserID: String?): Boolean {
            val uid = Authentication.getUid()
            return uid != null && ownerUserID != null && uid == ownerUserID
        }

        // Empty and blank entries are dropped, so "1,,3" gives ["1","3"].
        fun specifyLatexSideList(latexSides: String?): List<String> =
            (latexSides ?: "").split(TTS_SIDE_DELIMITER).filter { it.isNotBlank() }
    }
}

package app.deck.model

import app.common.base.UniqueIdGenerator
import app.deck.key.CardSideUsageKey
import app.deck.key.CardUsage
import app.deck.key.DeckSideKey
import app.deck.key.DeckUsageKey
import app.deck.key.SideUsageKey
import app.deck.local.LocalUsage

/**
 * A user's study settings and progress for a deck.
 */
data class DeckHeadUsage(
    /**
     * User that "owns" the usage.
     */
    val userID: String = "",

    /**
     * Deck "owned" by a user, that has a [DeckHeadUsage.userID].
     */
    val deckID: String = "",

    /**
     * If the user created the usage several times,
     * becomes the different instance of it.
     */
    val installID: Long = -1L,

    /**
     * Asking sides. If true, active.
     */
    val sideAsk: Map<String, Boolean> = mutableMapOf(),

    /**
     * Answering sides. If true, active.
     */
    val sideAns: Map<String, Boolean> = mutableMapOf(),

    /**
     * Studying algorithm implementation.
     */
    var algorithm: String = "default",

    /**
     * Daily learning limit.
     */
    var dailyLimit: Int = Int.MAX_VALUE,

    /**
     * Today's progress, read by [todayProgress].
     */
    var dailyProgress: String = "",

    /**
     * Lightweight copy of the deck head.
     */
    val head: HeadLite = HeadLite()

) : UniqueIdGenerator {

    companion object {

        fun createNewUsage(userid: String, modelForSaving: DeckHead): DeckHeadUsage {

            // All sides start active, for both asking and answering.
            val ans = modelForSaving.sideNames.map { it.key to true }.toMap().toMutableMap()

            // The install comes from the wall clock in milliseconds, so creating the usage again
            // gives a new install. The daily limit of 75 replaces the default of Int.MAX_VALUE.
            return DeckHeadUsage(
                userID = userid, deckID = modelForSaving.deckID,
                installID = System.currentTimeMillis(),
                sideAsk = ans, sideAns = ans,
                dailyLimit = 75,
                head = HeadLite.fromHead(modelForSaving)
            )
        }
    }


    /**
     * The install is left out, so every install of the same deck by one user shares an ID. For
     * example, user "u1" and deck "d9" give "u1 - d9".
     */
    override fun generateUniqueID(): String = "$userID - $deckID"
    fun usage(): CardUsage = CardUsage(deckID = deckID, cardID = installID)
    /**
     * Built from key(), so the side key carries the same usage and user as the deck key.
     */
    fun key(sideID: Int): SideUsageKey = key().let {
        SideUsageKey(it.usage, sideID, it.userID)
    }
    /**
     * Built from key(sideID), so the card key keeps that side, usage and user.
     */
    fun key(cardID: Long, sideID: Int): CardSideUsageKey = key(sideID).let {
        CardSideUsageKey(it.usage, cardID, it.sideID, it.userID)
    }

    fun key(): DeckUsageKey = DeckUsageKey(usage(), userID)
    fun todayProgress(): Int = LocalUsage.todayProgressValue(dailyProgress)

    // Sides missing from the settings count as active.
    fun sideAnsAll(): Map<String, Boolean> = head.sideNames.map { it.key to (sideAns[it.key] ?: true) }.toMap()
    /**
     * Keys in sideAsk that are not in head.sideNames are dropped.
     */
    fun sideAskAll(): Map<String, Boolean> = head.sideNames.map { it.key to (sideAsk[it.key] ?: true) }.toMap()


    /**
     * Side keys are parsed as integers, so a key that is not numeric throws NumberFormatException.
     */
    fun answeringSideIDsNum(): List<Int> = sideAnsAll().filter { it.value }.map { it.key.toInt() }
    fun askingSideIDsNum(): List<Int> = sideAskAll().filter { it.value }.map { it.key.toInt() }


    /**
     * Like the data class's equality, the hash takes every property, including the mutable
     * algorithm, dailyLimit and dailyProgress. Changing one of them changes the hash, and a usage
     * already stored as a hash key is then not found again.
     */
    override fun hashCode(): Int {
        var result = userID.hashCode()
        result = 31 * result + deckID.hashCode()
        result = 31 * result + installID.hashCode()

        result = 31 * result + sideAsk.hashCode()
        result = 31 * result + sideAns.hashCode()

        result = 31 * result + algorithm.hashCode()

        result = 31 * result + dailyLimit
        result = 31 * result + dailyProgress.hashCode()

        result = 31 * result + head.hashCode()

        return result
    }

    /**
     * Stating that we can study with this deck in this condition.
     */
    fun canOpenForPractice(): Boolean {

        // Deck must not be moderated and must have cards.
        if (head.moderated == true) return false
        // A missing card count counts as zero cards.
        if ((head.cardsCount ?: 0) == 0) return false

        // Some sides must be selected for asking something out of user.
        val sidesAsking = askingSideIDsNum()
        // Also empty when the head has no side names, since only sides listed in head.sideNames
        // are considered.
        if (sidesAsking.isEmpty()) return false

        // Some sides must be selected for having answers of user.
        val sidesAnswering = answeringSideIDsNum()
        if (sidesAnswering.isEmpty()) return false

        // A single answering side must leave some other side for asking.
        if (sidesAnswering.size == 1 && (sidesAsking - sidesAnswering[0]).isEmpty()) return false


        // Reached, for example, with asking sides [0, 1] and answering side [1]: removing 1 leaves
        // side 0 to ask from.
        return true
    }

    /**
     * Only sides that are active for asking become filters.
     */
    fun askingSideFilters(): List<DeckSideKey> = askingSideIDsNum().map { DeckSideKey(deckID, it) }
    fun decksidesOfLearnings(): List<DeckSideKey> = askingSideIDsNum().map { DeckSideKey(deckID, it) }

    override fun toString(): String {
        return "DeckHeadUsage(userID=$userID, deckID=$deckID, installID=$installID, sideAsk=$sideAsk, sideAns=$sideAns, algorithm=$algorithm, dailyLimit=$dailyLimit, dailyProgress=$dailyProgress, head=$head)"
    }

    /**
     * Subset of the deck head's data.
     */
    data class HeadLite(
        val title: String? = null,
        val ownerUserID: String? = null,
        val cardsCount: Int? = null,
        val sideNames: Map<String, String> = emptyMap(),
        val ttsSides: Map<String, String> = emptyMap(),
        val latexSides: String? = null,
        val discussionsDisabled: Boolean? = null,
        val version: Long? = null,
        val moderated: Boolean? = null,
        /**
         * Whether the deck is searchable.
         */
        val searchable: Boolean? = null,

        /**
         * Deck visibility.
         */
        val visibility: String? = null
    ) {
        companion object {
            /**
             * The card count and TTS sides are taken from DeckHead's derived values, not from raw
             * fields.
             */
            fun fromHead(source: DeckHead) = HeadLite(
                title = source.title,
                ownerUserID = source.ownerUserID,
                cardsCount = source.cardsCountForUser(),
                sideNames = source.sideNames,
                ttsSides = source.ttsSidesAndLocales(),
                latexSides = source.latexSides,
                discussionsDisabled = source.discussionsDisabled,
                version = source.version,
                moderated = source.moderated,
                searchable = source.searchable,
                visibility = source.visibility
            )
        }


        fun latexSideList(): List<String> = DeckHead.specifyLatexSideList(latexSides)
        fun specifyIsItOwnDeck(): Boolean = DeckHead.specifyIsItOwnDeck(ownerUserID)

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as HeadLite

            if (title != other.title) return false
            if (ownerUserID != other.ownerUserID) return false
            if (cardsCount != other.cardsCount) return false
            if (sideNames != other.sideNames) return false
            if (ttsSides != other.ttsSides) return false
            if (latexSides != other.latexSides) return false
            if (discussionsDisabled != other.discussionsDisabled) return false
            if (version != other.version) return false
            if (moderated != other.moderated) return false
            if (searchable != other.searchable) return false
            if (visibility != other.visibility) return false

            return true
        }

        /**
         * Null fields hash to 0 through Kotlin's nullable hashCode, so absent and empty values may
         * collide.
         */
        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + ownerUserID.hashCode()
            result = 31 * result + cardsCount.hashCode()
            result = 31 * result + sideNames.hashCode()
            result = 31 * result + ttsSides.hashCode()
            result = 31 * result + latexSides.hashCode()
            result = 31 * result + discussionsDisabled.hashCode()
            result = 31 * result + version.hashCode()
            result = 31 * result + moderated.hashCode()
            result = 31 * result + searchable.hashCode()
            result = 31 * result + visibility.hashCode()
            return result
        }

        override fun toString(): String {
            return "HeadLite(title=$title, ownerUserID=$ownerUserID, cardsCount=$cardsCount, sideNames=$sideNames, ttsSides=$ttsSides, latexSides=$latexSides, discussionsDisabled=$discussionsDisabled, version=$version, moderated=$moderated, searchable=$searchable, visibility=$visibility)"
        }
    }
}

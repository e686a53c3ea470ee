/*
 * Builds and stores a per-user, per-usage summary of a deck for Room. fromUsage combines the deck
 * head, a deck state query and the minimum next value from side usage. It then picks one
 * DeckStatus by testing conditions in a fixed order. Daily progress is kept as a day-prefixed
 * string, so remaining() counts only progress recorded today. A string from another day reads as
 * zero.
 */
package app.deck.local

import androidx.room.Entity
import androidx.room.Index
import androidx.room.TypeConverter
import app.adapter.AppHelper
import app.nordeno.android.business.DateFormatter
import app.nordeno.android.business.DeckStateQuery
import app.nordeno.android.business.DeckStateQuery.StateQueryResult
import app.deck.key.CardUsage
import app.nordeno.android.data.manager.room.SideUsageRoomManager
import app.nordeno.android.data.manager.storage.DeckContentStorageDownloadManager
import app.deck.model.DeckHeadUsage
import app.nordeno.android.viewmodels.deckview.DeckStatus
import com.google.firebase.perf.metrics.AddTrace

/**
 * The composite key allows one row for each user and usage pair.
 */
@Entity(
    indices = [Index("userid"), Index("usage")],
    primaryKeys = ["userid", "usage"]
    )
data class LocalUsage (
    val userid          : String,
    val usage           : CardUsage,
    val practiceProblem         : DeckStatus,
    val minNext         : Long?,

    val count           : Int,
    val isOwn           : Boolean,
    val notListed       : Boolean,

    val title           : String,
    val dailyLimit      : Int,
    var dailyProgress   : String?,
) {
    /**
     * Room stores DeckStatus as its integer code.
     */
    class ProblemConverter {
        @TypeConverter fun fromProblem(value : DeckStatus) = value.code
        /**
         * An unknown stored code makes first throw NoSuchElementException instead of returning a
         * default.
         */
        @TypeConverter fun toProblem(value: Int) = DeckStatus.values().first() { it.code == value }
    }

    companion object {

        @AddTrace(name = "LocalUsage.fromUsage")
        suspend fun fromUsage (
            deckHead: DeckHeadUsage,
            queryResult: StateQueryResult? = null,
        ) : LocalUsage {

            // A caller that already has the query result can pass it to skip a second query.
            val deckState = queryResult ?: DeckStateQuery.queryState(deckHead.deckID)

            // Computed before the status is chosen because both the status and the stored row use
            // it.
            val minNext = SideUsageRoomManager.getMinNext(
                deckHead.userID,
                deckHead.decksidesOfLearnings()
            )

            return LocalUsage(
                deckHead.userID,
                deckHead.usage(),
                when {
                    // Checks run top to bottom and the first match wins, so a moderated deck that
                    // is also downloading reports Moderated.
                    deckHead.head.moderated == true -> DeckStatus.Moderated
                    DeckContentStorageDownloadManager.isDeckDownloading(deckHead.deckID) -> DeckStatus.Syncing
                    (deckHead.head.cardsCount ?: 0) == 0 -> DeckStatus.NoCardsInDeck
                    else -> {
                        val askingSides = deckHead.askingSideIDsNum()
                        if (askingSides.isEmpty())
                            DeckStatus.NoAskingSide
                        else {
                            val answeringSides = deckHead.answeringSideIDsNum()
                            when {
                                // a single answering side that is also the only asking side leaves no pair
                                answeringSides.isEmpty()
                                    || (answeringSides.size == 1 && (askingSides - answeringSides[0]).isEmpty())
                                    -> DeckStatus.NoAnsweringSidePair
                                // Reached only when the sides form a usable pair. After this, a
                                // null minNext falls back to the cutoff and so counts as all cards
                                // hidden.
                                !deckState.hasState -> DeckStatus.NotDownloaded
                                (minNext ?: 100000000000000L) < 100000000000000L -> DeckStatus.OK
                                else -> DeckStatus.AllCardsAreHidden
                            }
                        }
                    }
                },
                minNext,
                deckHead.head.cardsCount ?: 0,
                deckHead.head.specifyIsItOwnDeck(),
                (deckHead.head.visibility == "Public" && deckHead.head.searchable != true),
                deckHead.head.title?.takeIf { it.isNotBlank() } ?: AppHelper.untitledDeckName.value,
                deckHead.dailyLimit,
                deckHead.dailyProgress
            )
        }

        // daily progress - формат: "date:value"
        private const val PROGRESS_DELIMITER = ":"

        /**
         * With value 3 this yields the current day string, a colon, then 3.
         */
        fun todayProgressString(value : Int) : String
            = arrayOf(
                DateFormatter.formatDay(),
                value
            ).joinToString(PROGRESS_DELIMITER)

        /**
         * Returns 0 for null input, a string from another day, or a value part that is not an
         * integer.
         */
        fun todayProgressValue(s : String?) : Int
            = s?.let { progressString ->
                progressString.split(PROGRESS_DELIMITER)
                    .let { chunks ->
                        if (chunks.getOrNull(0) == DateFormatter.formatDay())
                            // Any chunks after the second are ignored.
                            chunks.getOrNull(1)?.toIntOrNull()
                        else
                            null
                    }
            }
            ?: 0
    }

    private fun todayProgress() : Int
        = todayProgressValue(dailyProgress)

    /**
     * Goes negative when today's progress exceeds the limit; with limit 20 and progress 25 it
     * returns -5.
     */
    fun remaining() : Int
        = dailyLimit - todayProgress()
}

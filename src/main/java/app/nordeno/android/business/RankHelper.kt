package app.nordeno.android.business

import app.nordeno.android.data.manager.cache.ConfigCache
import app.nordeno.android.data.manager.firestore.AdManager
import app.nordeno.android.data.manager.realtime.DailySumsDataManager
import app.deck.model.UserPrivateConfig
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import com.google.firebase.Timestamp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object RankHelper {

    // level to the minimum rank score needed to reach it
    private val rankThresholds = mapOf(
        1 to 0,
        2 to 3,
        3 to 10,
        4 to 23,
        5 to 45,
        6 to 79,
        7 to 128,
        8 to 195,
        9 to 283,
        10 to 395,
        11 to 9999999
    )

    /**
     * If rank score can increase,
     * recalculate new score and save it to the user's private config rank
     */
    suspend fun calculateNewRankAndSaveIfNeeded() = PerformanceTracer.traceInlineSuspend("RankHelper.calculateNewRank") {
        MutexStats.withMutexSuspend("RankHelper.calculateNewRank") {
            NordeNoApplication.wrapWithErrorHandling("RankHelper.calculateNewRank") {
                // Works on a copy of the rank and a map of the daily sums. Without a rank, sums or
                // a score for today, nothing is saved.
                val rank = AdManager.userConfig?.rank?.copy() ?: return@wrapWithErrorHandling
                val dailySums = DailySumsDataManager.dailySums?.toMap() ?: return@wrapWithErrorHandling

                val today = DateFormatter.formatDay()
                val todayScore = dailySums[today] ?: return@wrapWithErrorHandling

                // Make sure we have latest config (from cache)
                val config = ConfigCache.waitForConfig(600)
                if (todayScore < config.score_limit) {
                    // user does not have enough score today to be ranked up
                    return@wrapWithErrorHandling
                }

                // if user has already reached the score today
                val todayScoreReached = DateFormatter.formatDay(rank.scoreReached.toDate())
                // Compares formatted day strings, so a rank already scored today stops a second
                // increment on the same day.
                if (todayScoreReached >= today) {
                    return@wrapWithErrorHandling
                }

                val oldLevel = rank.level
                // The rank score rises by at most one per day, and only on days whose daily sum
                // reaches the configured score limit.
                val rankScore = rank.score + 1 // score should be incremented by 1 if user reached score today
                val newLevel = levelForScore(rankScore)
                val leveledUp = newLevel != oldLevel
                // The level timestamp keeps its old value unless this increment crosses a
                // threshold.
                val prevLevelReached = if (leveledUp) Timestamp.now() else rank.levelReached

                AnalyticsLogger.logAnalyticsEvent("fd_achieved_score", "counter" to rankScore)
                if (leveledUp) {
                    AnalyticsLogger.logAnalyticsEvent("fd_achieved_rank", "level" to newLevel)
                }

                withContext(Dispatchers.IO + NordeNoApplication.exceptionHandler) {
                    val timeLevelReached = DateFormatter.formatDay(prevLevelReached.toDate())
                    val timeScoreReached = Timestamp.now()
                    val timeScoreReachedD = DateFormatter.formatDay()

                    val rank = UserPrivateConfig.Rank(
                        newLevel,
                        prevLevelReached,
                        timeLevelReached,
                        rankScore,
                        timeScoreReached,
                        timeScoreReachedD
                    )

                    AdManager.saveRank(rank)
                }
            }
        }
    }

    fun levelForScore(score: Int): Int {
        val keyValue = rankThresholds.toList()
            .sortedBy { it.second }
            .lastOrNull { it.second <= score }
        // Picks the highest level whose threshold is at most the score. For example, score 10
        // gives level 3 and score 44 gives level 4. A negative score matches nothing and gives 0.
        return keyValue?.first ?: 0
    }

    // rank and related threshold score
    // throws IllegalStateException if the next rank is not found
    fun getRankBounds(rank: Int): Pair<Int, Int> {
        val lowerBound = rankThresholds[rank] ?: 0
        // Rank 11 or above has no next entry and throws. Rank 3 gives (10, 23), and rank 0 gives
        // (0, 0).
        val upperBound = rankThresholds[rank + 1] ?: error("RANK???")
        return Pair(lowerBound, upperBound)
    }
}

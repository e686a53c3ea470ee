/*
 * Refreshes the score and rank fields of a ScoreAndRankViewState, debounced and serialized per job
 * name through the shared MutexStats maps. Unless loading, a run first waits, then is dropped if
 * the job's count no longer equals expectedVersion. Otherwise it pushes the job's wait time
 * forward, takes that job's Mutex, and derives from the daily sums, rank config and cached config
 * the values it sets. Errors inside the lock are logged under job, and outer ones under
 * "job-<jobId>".
 */
package app.nordeno.android.viewmodels.main

import app.nordeno.android.basic.R
import app.nordeno.android.business.MutexStats
import app.nordeno.android.business.RankHelper
import app.nordeno.android.data.manager.cache.ConfigCache
import app.nordeno.android.data.manager.firestore.AdManager
import app.nordeno.android.data.manager.realtime.DailySumsDataManager
import app.deck.model.UserPrivateConfig
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.infrastructure.io.Authentication
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/**
 * بارگذاری مجدد امتیاز و رتبه در UI، زیر قفل mutex مربوط به job
 */
class ReloadUiMutexOnce(
    private val jobId: String,
    private val isLoading: Boolean,
    private val expectedDelayTimeMs: Long,
    private val job: String,
    private val expectedVersion: Int,
    private val expectedDelayError: Long,
    private val rankItem: ScoreAndRankViewState
) {
    suspend fun run() {
        coroutineScope {

            val key = "job-${jobId}"

            try {

                if (!isLoading) {

                    val start = MutexStats.waitTimes.getOrPut(job) { AtomicLong(0) }.get()

                    // The stored time is an absolute timestamp. If it lies 1000 ms ahead and
                    // expectedDelayTimeMs is 300, the run waits 1000 ms. An unset 0 gives a
                    // negative gap, so the wait is 300 ms.
                    val delayMs = maxOf(expectedDelayTimeMs, start - System.currentTimeMillis())

                    delay(delayMs)

                }

                val currentVersion = MutexStats.waitCounts.getOrPut(job) { AtomicInteger(0) }.get()

                // A count that changed since the caller captured expectedVersion means this run is
                // stale. It then returns without touching the lock or the UI.
                if (expectedVersion != currentVersion) {

                    AnalyticsLogger.logCrashlyticsMessage("MUTEX SKIP $job", false)

                    return@coroutineScope

                }

                // A later non-loading run reads this timestamp at the earlier step and waits at
                // least until it passes.
                MutexStats.waitTimes.getOrPut(job) { AtomicLong(0) }.set(System.currentTimeMillis() + expectedDelayError)

                val now = System.currentTimeMillis()

                // Creation is synchronized on the map, so two coroutines cannot put different
                // Mutex instances in place for the same job.
                val mutex = synchronized(MutexStats.mutexes) {
                    MutexStats.mutexes.getOrPut(job) { Mutex(false) }
                }

                mutex.withLock {
                    // now was read before waiting for the lock, so it marks when this run began
                    // waiting.
                    MutexStats.logMutexWait(now, job)
                    try {

                        // A logged-out user only gets the visibility refresh, and the rest of the
                        // block is skipped.
                        if (!Authentication.isLoggedIn()) {

                            rankItem.setModuleVisibility()

                            return@withLock

                        }

                        val scoreData = DailySumsDataManager.dailySums ?: emptyMap()

                        val cloudStats = AdManager.userConfig?.rank

                        val hasCloudStats = cloudStats != null

                        // Without cloud stats, a default Rank is used and scorePer stays null.
                        val rawStats = cloudStats ?: UserPrivateConfig.Rank()

                        val range = RankHelper.getRankBounds(rawStats.level)

                        val currentMin = range.first

                        val currentMax = range.second

                        var scorePer: Int? = null

                        if (hasCloudStats) {

                            val scoreDiff = maxOf(0, rawStats.score - currentMin)

                            val levelWidth = currentMax - currentMin

                            // Integer division: bounds (100, 200) with score 150 give 50 * 100 /
                            // 100 = 50. The clamp keeps the result in 1..100, so a score below the
                            // minimum still shows 1.
                            val percentage = (scoreDiff * 100 / levelWidth)

                            scorePer = maxOf(1, minOf(100, percentage))

                        }

                        // Points left to the level's upper bound, for example 200 - 150 = 50.
                        val remainingRank = currentMax - rawStats.score

                        val config = ConfigCache.waitForConfig(600)

                        val scoreLimit = config.score_limit

                        // The highest single daily sum, or 0 when there are none.
                        val maxDaily = scoreData.values.maxOfOrNull { it.toInt() } ?: 0

                        val safeMax = maxOf(scoreLimit, maxDaily)

                        // The ratio is at most 1, and the 1 floor stops division by zero when both
                        // values are 0. A limit of 500 against a best day of 1000 gives 0.5, which
                        // times a barMinPx of 80 gives 40.
                        val ratio = scoreLimit.toFloat() / maxOf(safeMax, 1)

                        val finalValueInt = (ratio * rankItem.barMinPx).toInt()

                        rankItem.updateScoreChart(scoreData, safeMax)
                        rankItem.totalScore.set(finalValueInt)
                        rankItem.scoreTitle.set("${rawStats.score}")
                        rankItem.rankText.set("${currentMax}")

                        // نقشه برای نگاشت لِوِلز به آی‌کن‌ها
                        val rankIconRes = when (rawStats.level) {
                            // Levels are offset by one: 2..13 map to ic_level_1..12, and any other
                            // level, 1 included, gets ic_level_0.
                            2 -> R.drawable.ic_level_1
                            3 -> R.drawable.ic_level_2
                            4 -> R.drawable.ic_level_3
                            5 -> R.drawable.ic_level_4
                            6 -> R.drawable.ic_level_5
                            7 -> R.drawable.ic_level_6
                            8 -> R.drawable.ic_level_7
                            9 -> R.drawable.ic_level_8
                            10 -> R.drawable.ic_level_9
                            11 -> R.drawable.ic_level_10
                            12 -> R.drawable.ic_level_11
                            13 -> R.drawable.ic_level_12
                            else -> R.drawable.ic_level_0
                        }

                        // تغییر مقادیر ObservableField در DataBinding
                        rankItem.rankIcon.set(rankIconRes)

                        rankItem.rankName.set("${rawStats.level}")
                        // This is null when no cloud stats exist.
                        rankItem.scoreColor.set(scorePer)
                        rankItem.scoreText.set(

                            AppHelper.getString(

                                R.string.main_score_scoreshelp_description,
                                scoreLimit
                            )

                        )

                        // remainingRank selects the singular or plural string and also fills its
                        // placeholder.
                        rankItem.rankSubtitle.set(

                            AppHelper.getStringPlural(

                                R.string.main_score_rankhelp_details,
                                R.string.main_score_rankhelp_details_multiple,
                                remainingRank,
                                remainingRank
                            )

                        )

                        // Both the logged-in path and the logged-out path end with this visibility
                        // refresh.
                        rankItem.setModuleVisibility()

                    } catch (e: Throwable) {

                        // A failure in the refresh is logged under the job name, and the lock is
                        // still released by withLock.
                        NordeNoApplication.log(e, job, false)

                    }

                }

            } catch (e: Throwable) {

                NordeNoApplication.log(e, key, false)

            }

        }

    }

}

/*
 * Buffers per-day, per-deck-side practice counts in preferences and pushes them to the Firebase
 * Realtime Database as atomic increments. The three suspend entry points all take the same
 * "practstatmod" mutex from a shared registry, so recording an answer, starting a session and
 * committing never interleave. practiceHappened adds to the buffer and, when today's server sum
 * plus the local count reaches the configured score limit, launches a commit. commitPracticeStats
 * turns the buffer into increment paths, writes them, updates daily deck usage and then clears the
 * buffer.
 */
package app.nordeno.android.data.manager.cache

import app.nordeno.android.basic.R
import app.nordeno.android.business.PreferenceHelper
import app.nordeno.android.business.DateFormatter
import app.nordeno.android.business.MutexStats
import app.nordeno.android.business.AnswerModel.AnswerDecision
import app.deck.key.DeckSideKey
import app.firebase.database.FirebaseRefs
import app.firebase.database.StatsLogger
import app.firebase.database.StatsLogger.ActionType
import app.nordeno.android.data.manager.realtime.DailySumsDataManager
import app.deck.model.Configs
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.awaitTask
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.infrastructure.io.Authentication
import app.nordeno.android.infrastructure.isNotIn
import app.nordeno.android.infrastructure.launchTask
import app.nordeno.android.edit.model.PracticeStatDiffs
import app.nordeno.android.view.CardViewActivity
import app.nordeno.android.viewmodels.main.SummaryViewModel
import com.google.firebase.database.ServerValue
import com.google.firebase.perf.metrics.AddTrace
import kotlinx.coroutines.sync.Mutex
import java.util.Date

object PracticeStatsCacheManager {
    /**
     * (day, uid) pairs for which the score-limit commit and earn animation have already fired. The
     * list lives only in memory, so it resets with the process, and this object changes it only
     * while holding the practstatmod mutex.
     */
    val pendingChanges = ArrayList<Pair<String, String>>()

    fun startCommitPracticeStats() {
        launchTask("comPractStats") { commitPracticeStats() }
    }

    /**
     * The registry map is shared, so getOrPut runs inside synchronized to be atomic; without it
     * two callers could create separate Mutex objects for one id and lose mutual exclusion.
     */
    private fun getMutexForId(mutexId : String) : Mutex {
        synchronized(MutexStats.mutexes) {
            return MutexStats.mutexes.getOrPut(mutexId) { Mutex() }
        }
    }

    @AddTrace(name = "commitPracticeStats")
    suspend fun commitPracticeStats() {
        val startTime = System.currentTimeMillis()
        val mutex = getMutexForId("practstatmod")
        mutex.lock()
        try {
            MutexStats.logMutexWait(startTime, "practstatmod")
            // Errors are logged and swallowed inside the inner try, so the outer finally always
            // releases the lock and no exception reaches the launching task.
            try {
                commitPracticeStatsLockNeeded()
            } catch (ex: Throwable) {
                NordeNoApplication.log(ex, "practstatmod", false)
            }
        }
        finally {
            mutex.unlock()
        }
    }

    private suspend fun commitPracticeStatsLockNeeded() {
        val uid = Authentication.getUid() ?: return
        val appPreferences = PreferenceHelper
        val stats = appPreferences.getPracticeStats() ?: return

        // Buffered stats belong to one user; if a different user is signed in they are dropped
        // rather than credited to the wrong uid.
        if (uid != stats.userid) {
            appPreferences.removeKeys(AppHelper.getString(R.string.settings_practicestats_key))
            return
        }

        AnalyticsLogger.logEventValue("fd_flag_save_practice_stat", null)

        val writes = ArrayList<Pair<String, Any>>()

        // Iterate through days
        stats.daysAndDecksides.forEach { (day: String, deckSidesMap: Map<String, Long>) ->
            // Add individual deckside entries
            val deckDbEntries = deckSidesMap.map { (deckSide: String, decisions: Long) ->
                "users/$uid/details/$day/$deckSide" to decisions
            }
            // Deck-side keys are split on "-" and the first part is the deck id, so several sides
            // of one deck yield the same decks/<deck>/<day> path; the grouping below merges these
            // duplicates.
            val groupDbEntries = deckSidesMap.map { (deckSide: String, decisions: Long) ->
                val split = deckSide.split("-")
                val deckid = split[0]
                val dekParts = split[1].toInt()

                "decks/$deckid/$day" to decisions
            }
            // Example: {"d1-0": 3, "d1-1": 2} on one day adds 5 to days/<day>/decisions and 1 to
            // this user's practicedusers entry for that day.
            val decisionsTotal = deckSidesMap.values.sum()
            writes.addAll(
                deckDbEntries +
                    groupDbEntries +
                    ("days/$day/decisions" to decisionsTotal) +
                    ("dayschangelog/$day/practicedusers/$uid" to 1L)
            )
        }

        // Add "sum" entry with total decides
        val sums = stats.daysAndDecksides.map { (day: String, deckSidesMap: Map<String, Long>) ->
            "users/$uid/sum/$day" to deckSidesMap.values.sum()
        }
        AnalyticsLogger.logEventValue("fd_score_delta", sums.sumOf { it.second })

        writes.addAll(sums)

        // The session entry is keyed by the stats' start day plus a time id from now and the uid,
        // so each commit writes its own session key; its value counts non-undo answers across all
        // buffered days.
        val startDay = stats.startday
        val timeId = DateFormatter.timeIdFormatter.value.format(Date(System.currentTimeMillis())).toString()
        val actualVorMinus = stats.interactionCount.values.sum()
        AnalyticsLogger.logCrashlyticsMessage("PRACTICED $actualVorMinus cards", true)

        writes.addAll(
            listOf(
                "dayschangelog/$startDay/practicedusersessions/$timeId-$uid" to actualVorMinus
            )
        )

        val allDbEntries: List<Pair<String, Any?>> = writes

        if (allDbEntries.isNotEmpty()) {
            StatsLogger.recordStat("pracStat", "stats", ActionType.Write, isRT = true)

            // Create updates map for each group of keys
            val groupedChildEntries = allDbEntries.groupBy { it.first }
            val updatesByGroup = groupedChildEntries.map {
                val groupName = it.key
                val groupPairs = it.value
                val rtdVal = groupPairs.sumOf { (it.second as Number).toLong() }
                groupName to ServerValue.increment(rtdVal)
            }.toMap()

            val task = FirebaseRefs.stats.updateChildren(updatesByGroup)
            // If awaitTask throws, control leaves before the clear at the end, so the buffer stays
            // for a later commit.
            task.awaitTask("commitPracticeStats")
        }

        // Only today's deck sides feed local daily usage: {"d1-0": 3, "d1-1": 2, "d2-0": 1}
        // becomes {d1: 5, d2: 1}.
        val deckSideMap = stats.daysAndDecksides[DateFormatter.formatDay()]
        if (deckSideMap != null) {
            val groupedByDeck = deckSideMap
                .map {
                    val split = it.key.split("-")
                    val deck = split[0]
                    val deckSide = split[1].toInt()
                    deck to it.value
                }
                .groupBy { it.first }

            val dailyDeckCounts = groupedByDeck
                .map { (deckId, deckSideCounts) ->
                    val count = deckSideCounts.sumOf { it.second.toInt() }
                    deckId to count
                }
            DailyUsageCacheManager.saveDailyUsageFromStats(dailyDeckCounts.toMap())
        }

        // Clear the local stats once they are committed
        appPreferences.removeKeys(AppHelper.getString(R.string.settings_practicestats_key))
    }

    suspend fun practiceHappened(
        deckSide: DeckSideKey,
        action: AnswerDecision
    ) {
        val startTime = System.currentTimeMillis()
        val mutex = getMutexForId("practstatmod")
        mutex.lock()
        try {
            MutexStats.logMutexWait(startTime, "practstatmod")
            try {
                practiceHappenedLockNeeded(deckSide, action)
            } catch (ex: Throwable) {
                NordeNoApplication.log(ex, "practstatmod", false)
            }
        }
        finally {
            mutex.unlock()
        }
    }

    private suspend fun practiceHappenedLockNeeded(deckSide: DeckSideKey, action: AnswerDecision) {
        val myUid = Authentication.getUid() ?: return
        val appPreferences = PreferenceHelper
        val stats = appPreferences.getPracticeStats()

        if (stats != null) {
            if (stats.userid != myUid) {
                appPreferences.removeKeys(AppHelper.getString(R.string.settings_practicestats_key))
            }
        }

        val dayFormatted = DateFormatter.formatDay()
        // Reading again after the possible removal means a foreign user's buffer is replaced by a
        // fresh one for this uid and today.
        val currentStats = appPreferences.getPracticeStats() ?: PracticeStatDiffs(myUid, dayFormatted)
        val dayDeckSideCounts = currentStats.daysAndDecksides[dayFormatted] ?: kotlin.run {
            currentStats.daysAndDecksides[dayFormatted] = mutableMapOf()
            currentStats.daysAndDecksides[dayFormatted]!!
        }
        val deckSideAsString = deckSide.toKeyString()
        val currentCnt = dayDeckSideCounts[deckSide.toKeyString()] ?: 0L
        // UNDO subtracts one from this deck side's count for today; every other decision adds one.
        val newCount = currentCnt + when (action) {
            AnswerDecision.UNDO -> -1
            else -> +1
        }

        dayDeckSideCounts[deckSideAsString] = newCount
        // Undo is not counted as an interaction
        if (action != AnswerDecision.UNDO) {
            currentStats.interactionCount[dayFormatted] = currentStats.interactionCount[dayFormatted]?.plus(1) ?: 1L
        }

        var earnAnimationPlayed = false
        val daySide = Pair(dayFormatted, myUid)
        // The limit check adds the daily sum from DailySumsDataManager (0 when absent) to all of
        // today's local counts. Example: limit 50, sum 45 and local 5 gives 50, so sumScore is
        // true; a total of 49 or 51 gives false, since only exact equality counts.
        val score = DailySumsDataManager.dailySums?.get(dayFormatted) ?: 0
        val daySum = (currentStats.daysAndDecksides[dayFormatted]?.values?.sum() ?: 0L)
        val totalScore = score + daySum
        val scoreLimit = (ConfigCache.cachedConfig ?: Configs()).score_limit
        val sumScore = totalScore == scoreLimit.toLong()

        if (sumScore) {
            // Once per day and user: the pair is remembered below.
            if (daySide.isNotIn(pendingChanges)) {
                // The commit takes the same non-reentrant mutex held here, so its body cannot run
                // before this call returns, by which time setPracticeStats below has saved the
                // answer just counted.
                startCommitPracticeStats()
                val cardViewActivity = AppHelper.activityRef?.get() as? CardViewActivity
                earnAnimationPlayed = cardViewActivity?.playEarnAnimation() ?: false
                pendingChanges.add(daySide)
            }
        }

        // Saved whether or not the limit was hit, so the buffer persists across restarts until a
        // commit clears it.
        appPreferences.setPracticeStats(currentStats)

        // Update the practice summary view model
        SummaryViewModel.registerAnswer(
            deckSide.deckID,
            action,
            calculatedScore = totalScore.toInt(),
            lostScore = (scoreLimit - totalScore).toInt(),
            correctAnswer = sumScore,
            hasBonus = earnAnimationPlayed
        )

    }

    /**
     * Seeds an empty buffer for the signed-in user and today only when none is stored; an existing
     * buffer is kept even if it has another day or user. The early return on a missing uid still
     * runs the finally block, so the lock is released.
     */
    suspend fun startPractice() {
        val startTime = System.currentTimeMillis()
        val mutex = getMutexForId("practstatmod")
        mutex.lock()
        try {
            MutexStats.logMutexWait(startTime, "practstatmod")
            try {
                val appPreferences = PreferenceHelper
                if (appPreferences.getPracticeStats() == null) {
                    val myUID = Authentication.getUid() ?: return
                    val dayFormatted = DateFormatter.formatDay()
                    val newStats = PracticeStatDiffs(myUID, dayFormatted)
                    appPreferences.setPracticeStats(newStats)
                }
            } catch (ex: Throwable) {
                NordeNoApplication.log(ex, "practstatmod", false)
            }
        }
        finally {
            mutex.unlock()
        }
    }
}

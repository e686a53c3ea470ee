/*
 * Holds the observable state behind a score chart and a rank row, and refreshes it. Bus events
 * call startReloadUI, which runs reloadUI in the view model's flow scope. reloadUI numbers each
 * call from a shared counter in MutexStats.waitCounts, and after a 500 ms wait only the newest
 * call runs the locked reload. updateScoreChart turns a map of day IDs to scores into sixteen
 * bars, and setModuleVisibility sets the two module flags from login state, preferences and cached
 * scores. The constructor registers the listeners and draws an all-zero chart before any data
 * arrives.
 */
package app.nordeno.android.viewmodels.main

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import app.nordeno.android.basic.R
import app.nordeno.android.business.PreferenceHelper
import app.nordeno.android.business.DateFormatter
import app.nordeno.android.business.MutexStats
import app.nordeno.android.data.manager.cache.ConfigCache
import app.nordeno.android.data.manager.firestore.AdManager
import app.nordeno.android.data.manager.realtime.DailySumsDataManager
import app.deck.model.Configs
import app.adapter.AppHelper
import app.nordeno.android.infrastructure.NordeNoApplication
import app.common.base.DailySumsEvent
import app.common.base.EventBus
import app.common.base.LoginStateEvent
import app.common.base.MainModulesEvent
import app.common.base.UserPrivateDocsChangedSticky
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.infrastructure.io.Authentication
import app.viewmodel.RootViewModelRef
import com.google.firebase.perf.FirebasePerformance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger
import app.common.base.OneMinuteEvent

class ScoreAndRankViewState(
    vm: WeakReference<MainViewModel>
) : RootViewModelRef<MainViewModel>(vm) {

    /**
     * Both overrides throw IllegalStateException through error(), so any caller of getIndex or
     * generateUniqueID fails.
     */
    override fun getIndex(): Int =
        error("Not used. ScoreAndRankViewState.getLayoutResourceID")

    override fun generateUniqueID(): String {
        error("Not used. ScoreAndRankViewState.generateUniqueID")
    }

    // Day entries shown last, to skip rebuilding the chart when nothing changed
    private var scoreByDay: Map<DayLocalizedNames, Int>? = null

    private val barMinDp = 150
    /**
     * Converted once at construction with the screen density; barMinPx is the height a bar reaches
     * when its score equals the total.
     */
    val barMinPx = dpToPx(barMinDp)
    val barMaxPx = dpToPx(190)

    private val primaryColor = ContextCompat.getColor(
        AppHelper.applicationContext(), R.color.primaryColor
    )
    private val secondaryColor = ContextCompat.getColor(
        AppHelper.applicationContext(), R.color.secondaryColor
    )
    /**
     * Set by setModuleVisibility to whether the scores module shows, not to a load in progress.
     */
    val loading = ObservableBoolean(false)
    /**
     * Set by setModuleVisibility to whether the rank module shows.
     */
    val hasScore = ObservableBoolean(false)
    val scoresHelpVisible = ObservableBoolean(false)
    val rankHelpVisible = ObservableBoolean(false)
    val scoreDays = ObservableArrayList<ScoreDay>()
    val totalScore = ObservableField<Int>()

    val scoreTitle = ObservableField<String>()
    val rankText = ObservableField<String>()
    val rankSubtitle = ObservableField<String>()
    val scoreText = ObservableField<String>()
    val scoreColor = ObservableField<Int>()
    /** scoreColor under the name the rank row's binding reads: it holds the level's percentage. */
    @JvmField
    val progress = scoreColor
    val rankIcon = ObservableInt(R.drawable.ic_level_0)
    val rankName = ObservableField<String>()

    fun updateScoreChart(map: Map<String, Int>, total: Int?) {
        val today = Date()

        // Offsets -15 to 0 give today and the fifteen days before it, sixteen entries. Each is
        // looked up in map by its compact date ID, and a missing day counts as 0. Sorting is by
        // that ID string, and toMap below keeps this order.
        val allDayNames = (-15..0).map { dayOfWeek ->
            val calendar = Calendar.getInstance()
            calendar.time = today
            if (dayOfWeek != 0) calendar.add(Calendar.DATE, dayOfWeek)
            val date = calendar.time
            val dayOfMonthName = DateFormatter.dayOfMonthFormat.value.format(date).toString()
            val dayFullName = DateFormatter.dateFormat.value.format(date).toString()
            val dayIdLocal = DateFormatter.compactDateFormat.value.format(date).toString()
            DayLocalizedNames(dayIdLocal, dayOfMonthName, dayFullName)
        }.map { names ->
            Pair(names, map[names.dayIDLocal] ?: 0)
        }.sortedBy { it.first.dayIDLocal }

        val daysScoreLimit = ConfigCache.config.score_limit
        val daysByEntryList = allDayNames.toMap()
        // Map equality ignores total and score_limit, so a call with the same day scores leaves
        // the bars unchanged even if the total or the limit changed.
        if (scoreByDay != daysByEntryList) {
            scoreDays.clear()
            scoreDays.addAll(
                daysByEntryList.map { entry ->
                    val hasScore = entry.value >= daysScoreLimit
                    // Height is the day's share of total times barMinPx, with total clamped to at
                    // least 1. Score 10 of total 40 with barMinPx 300 gives 75 px; with total null
                    // the divisor is 1, so score 2 gives 600. countText stays null for a zero
                    // score, and a score equal to score_limit already counts as reached.
                    ScoreDay(
                        entry.key.dayOfMonthName,
                        entry.value,
                        if (entry.value > 0) entry.value.toString() else null,
                        (entry.value / maxOf(total ?: 0, 1).toFloat() * barMinPx).toInt(),
                        if (hasScore) primaryColor else secondaryColor,
                        hasScore, entry.key.dayFullName
                    )
                }
            )
            // Stored only after the rebuild, so the next identical call is skipped.
            scoreByDay = daysByEntryList
        }
    }

    fun onClickRankHelp() {
        // Flips the panel; a throw from logging or toggling is logged and not rethrown.
        try {
            AnalyticsLogger.logSelectContent("rank_help", null)
            rankHelpVisible.set(rankHelpVisible.get().not())
        } catch (e: Throwable) {
            NordeNoApplication.log(
                e, "onClickRankHelp_ScoreAndRankViewState", false
            )
        }
    }

    fun onClickScoresHelp() {
        try {
            AnalyticsLogger.logSelectContent("scores_help", null)
            scoresHelpVisible.set(scoresHelpVisible.get().not())
        } catch (e: Throwable) {
            NordeNoApplication.log(
                e, "onClickScoresHelp_ScoreAndRankViewState", false
            )
        }
    }

    /**
     * Key for one chart day: the compact ID matches the map keys in updateScoreChart, and the
     * other two are display texts.
     */
    data class DayLocalizedNames(
        val dayIDLocal: String,
        val dayOfMonthName: String,
        val dayFullName: String
    )

    /**
     * One bar for the chart; color receives the resolved value of primaryColor or secondaryColor.
     */
    data class ScoreDay(
        val name: String,
        val count: Int,
        val countText: String?,
        val height: Int,
        @ColorRes val color: Int,
        val hasScore: Boolean,
        val dayFullName: String
    )

    /**
     * Returns right after scheduling: the work runs in flow()'s scope, and nothing is scheduled if
     * flow() is null. The trace is stopped right after scheduling, so it spans only the launch.
     */
    suspend fun reloadUI() {
        val trace = FirebasePerformance.startTrace("ScoreAndRankViewState.reloadUI")
        /**
         * Each call takes the next number from the shared counter. For example, three calls within
         * 500 ms get 1, 2 and 3; after the wait only the job holding 3 still matches the counter,
         * so the first two do nothing.
         */
        val ticket = MutexStats.waitCounts
            .getOrPut("ScoreAndRankViewState.reloadUI") { AtomicInteger(0) }
            .incrementAndGet()
        flow()?.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
            try {
                // Debounce: only the newest of quickly repeated reloads goes on
                delay(500L)
                if (MutexStats.waitCounts["ScoreAndRankViewState.reloadUI"]?.get() == ticket) {
                    // The chart, rank and score texts and the modules' visibility, set under the job's lock.
                    ReloadUiMutexOnce("reloadUI", true, 0L, "ScoreAndRankViewState.reloadUI", ticket, 0L, this@ScoreAndRankViewState).run()
                }
            } catch (e: Throwable) {
                NordeNoApplication.log(e, "job-bg-untitled", false)
            }
        }
        trace.stop()
    }

    /**
     * Returns null when flow() has no scope and Unit once a reload is launched, so callers can
     * tell whether anything was scheduled.
     */
    fun startReloadUI(): Unit? {
        val scope = flow() ?: return null
        scope.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
            reloadJob("bg-untitled")
        }
        return Unit
    }

    fun setModuleVisibility() {
        val signedIn = Authentication.isLoggedIn()
        // Both flags are false whenever the user is signed out.
        loading.set(signedIn && PreferenceHelper.isShowMainScores() && hasAnyScoredDay())
        hasScore.set(signedIn && PreferenceHelper.isShowMainRank() && userHasScore())
    }

    companion object {

        /**
         * A missing user config, rank or score counts as 0, so only a positive rank score gives
         * true.
         */
        fun userHasScore() = (AdManager.userConfig?.rank?.score ?: 0) > 0

        /**
         * An empty or null sums map falls back to the rank score alone. Otherwise any positive
         * day, or a positive rank score, is enough.
         */
        fun hasAnyScoredDay(): Boolean {
            val dailySums = DailySumsDataManager.dailySums.orEmpty()
            if (dailySums.isEmpty()) return userHasScore()
            return dailySums.any { it.value > 0 } || userHasScore()
        }
    }

    init {
        EventBus.registerToBus(
            this,
            OneMinuteEvent::class.java,
            skipSticky = false
        ) {
            // Minute ticks reload only when the day has changed, so the sixteen-day window moves
            // forward.
            if (it.isDayChanged) startReloadUI()
        }
        EventBus.registerToBus(
            this,
            LoginStateEvent::class.java,
            skipSticky = true
        ) { startReloadUI() }
        EventBus.registerToBus(
            this,
            DailySumsEvent::class.java,
            skipSticky = true
        ) { startReloadUI() }
        EventBus.registerToBus(
            this,
            UserPrivateDocsChangedSticky::class.java,
            skipSticky = true
        ) { startReloadUI() }
        // Not set, so the module visibility is neither refreshed in the foreground nor right away
        val runOnStart: Boolean? = null
        // With runOnStart null, skipSticky evaluates to false here, and the launch below does not
        // run.
        EventBus.registerToBus(
            this,
            MainModulesEvent::class.java,
            skipSticky = runOnStart == false
        ) { setModuleVisibility() }
        if (runOnStart == true) {
            GlobalScope.launch(
                Dispatchers.Default + NordeNoApplication.exceptionHandler
            ) {
                setModuleVisibility()
            }
        }

        // Fills the chart with sixteen zero-height bars without labels before any data arrives;
        // their colour follows score_limit compared with 0.
        updateScoreChart(emptyMap(), null)
    }

    /**
     * Wraps reloadUI so a throw while scheduling is logged under job-<label> instead of reaching
     * the launch's exception handler.
     */
    private suspend fun reloadJob(label: String) = coroutineScope {
        val jobLabel = "job-$label"
        try {
            reloadUI()
        } catch (e: Throwable) {
            NordeNoApplication.log(e, jobLabel, false)
        }
    }

    /**
     * Truncates toward zero: 150 dp at density 2.0 gives 300 px, and at 1.5 gives 225.
     */
    private fun dpToPx(dp: Int): Int {
        val resources = AppHelper.applicationContext().resources
        val density = resources.displayMetrics.density
        return (dp * density).toInt()
    }
}

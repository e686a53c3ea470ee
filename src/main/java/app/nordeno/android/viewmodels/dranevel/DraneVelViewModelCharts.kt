/*
 * Builds the statistics screen for a learning session. It reads usage records for the sides being
 * learned and turns them into counts, a strength percentage and per-day series, then pushes these
 * into bound observable fields and chart views. doInit sets the top label and starts a
 * practice-stats listener that stores dayCounts and asks for a debounced refresh. It then runs
 * statUpdate once on the IO dispatcher. statUpdate reads the database off the main thread and
 * switches to the main thread through onMainThread for each UI write. Nothing in this class
 * assigns the chart fields; while one is null, its drawing step is skipped.
 */
package app.nordeno.android.viewmodels.dranevel

import androidx.databinding.ObservableField
import app.adapter.AppHelper
import app.adapter.BindingAdapters
import app.deck.key.DeckSideKey
import app.deck.model.DeckHeadUsage
import app.nordeno.android.basic.R
import app.nordeno.android.business.ChartHelper
import app.nordeno.android.business.DateFormatter
import app.nordeno.android.business.DeckStateQuery
import app.nordeno.android.business.MutexStats
import app.nordeno.android.data.manager.realtime.NetworkWatcher
import app.nordeno.android.data.manager.realtime.PracticeStatsDataManager
import app.nordeno.android.data.manager.room.SideRoomManager
import app.nordeno.android.data.manager.room.SideUsageRoomManager
import app.nordeno.android.infrastructure.NordeNoApplication
import app.nordeno.android.infrastructure.io.AnalyticsLogger
import app.nordeno.android.infrastructure.io.Authentication
import app.viewmodel.RootViewModelRef
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.nordeno.android.infrastructure.isIn

/**
 * The root view model is held weakly, so every reader of viewModelRef must handle it being
 * cleared. learningSides then becomes empty, and updateChartTopLabel returns without changes.
 */
class DraneVelViewModelCharts(
    rootViewModel: WeakReference<DraneVelViewModel>,
) : RootViewModelRef<DraneVelViewModel>(
    rootViewModel,
) {

    override fun getIndex(): Int = 1

    override fun generateUniqueID(): String = "charts"

    /**
     * Recomputed on every read by pairing each learning side of the root with the deck id from its
     * sourceUsage. For example, sides 0 and 2 give two keys in the same deck.
     */
    val learningSides: List<DeckSideKey>
        get() {
            val rootViewModel = viewModelRef.get() ?: return emptyList()
            return rootViewModel.learningSides
                .map {DeckSideKey( rootViewModel.sourceUsage.deckID, it ) }
        }

    val topLabel = ObservableField("")
    val percent = ObservableField(0)
    val percentLabel = ObservableField("")

    val chartsVisible = ObservableField(true)
    val hasBoxData = ObservableField(true)
    val hasWeeklyData = ObservableField(true)
    val hasMonthData = ObservableField(true)

    val isStatsLoaded = ObservableField(false)
    val labelVisible = ObservableField(false)
    val isAllDone = ObservableField(false)

    val statusHelpOpen = ObservableField(false)
    val strengthHelpOpen = ObservableField(false)
    val boxesHelpOpen = ObservableField(false)
    val answeredHelpOpen = ObservableField(false)
    val schedulingHelpOpen = ObservableField(false)


    /**
     * Set by updateChartTopLabel from the query head, and stays null until then or when the query
     * returns no head.
     */
    var deckDetails: DeckHeadUsage.HeadLite? = null

    var boxesChart: PieChart? = null
    var contentsChart: BarChart? = null
    /**
     * Keeps the handle returned by startListener so the listener can be removed later.
     */
    var performanceMonitor: com.google.firebase.database.ValueEventListener? = null
    /**
     * Keyed by the day strings that DateFormatter.formatDay produces, and replaced whole by each
     * listener callback. Until the first callback arrives, every day in the month chart reads as
     * zero.
     */
    var dayCounts: Map<String, Long> = mapOf()
    var timelineChart: BarChart? = null
    var forecastChart: BarChart? = null


    /**
     * Each help toggle treats a null field as closed, so the first tap opens its panel. Any
     * exception is logged and not rethrown.
     */
    fun onClickHelpAnswered() {
        try {
            AnalyticsLogger.logSelectContent("stat_help_answered", null)
            answeredHelpOpen.set(!(answeredHelpOpen.get() == true))
        }
        catch (ex: Throwable) {
            NordeNoApplication.log(ex, "DraneVelViewModelCharts.onClickHelpAnswered", false)
        }
    }


    fun onClickBoxes() {
        try {
            AnalyticsLogger.logSelectContent("stat_help_boxes", null)
            boxesHelpOpen.set(!(boxesHelpOpen.get() == true))
        }
        catch (ex: Throwable) {
            NordeNoApplication.log(ex, "DraneVelViewModelCharts.onClickBoxes", false)
        }
    }


    fun onClickHelpScheduling() {
        try {
            AnalyticsLogger.logSelectContent("stat_help_scheduling", null)
            schedulingHelpOpen.set(!(schedulingHelpOpen.get() == true))
        }
        catch (ex: Throwable) {
            NordeNoApplication.log(ex, "DraneVelViewModelCharts.onClickHelpScheduling", false)
        }
    }


    fun onClickHelpStatus() {
        try {
            AnalyticsLogger.logSelectContent("stat_help_status", null)
            statusHelpOpen.set(!(statusHelpOpen.get() == true))
        }
        catch (ex: Throwable) {
            NordeNoApplication.log(ex, "DraneVelViewModelCharts.onClickHelpStatus", false)
        }
    }


    fun onClickHelpStrength() {
        try {
            AnalyticsLogger.logSelectContent("stat_help_strength", null)
            strengthHelpOpen.set(!(strengthHelpOpen.get() == true))
        }
        catch (ex: Throwable) {
            NordeNoApplication.log(ex, "DraneVelViewModelCharts.onClickStrength", false)
        }
    }


    /**
     * Does nothing while contentsChart is null. The counter comes from a shared map under a fixed
     * key, and each call increments it and remembers its own value. Example: calls at 0 ms and 200
     * ms with later=false get 1 and 2. At 500 ms the first sees 2 and exits, and at 700 ms the
     * second runs statUpdate.
     */
    fun scheduleStatUpdate(later: Boolean) {
        if (contentsChart == null) return
        val waitCounts = MutexStats.waitCounts.getOrPut("statUpdated_DraneVelViewModel") { AtomicInteger(0) }
        val waitCountChart = waitCounts.incrementAndGet()
        flow()?.launch(Dispatchers.Default + NordeNoApplication.exceptionHandler) {
            // Debounce: only the most recent request runs the update
            delay(if (later) 1000L else 500L)
            if (waitCounts.get() == waitCountChart) {
                statUpdate()
            }
        }
    }


    /**
     * Returns early when there is no signed-in uid, and the finally block still stops the trace.
     * Any exception is logged and swallowed, so UI fields already written by then keep their new
     * values.
     */
    suspend fun statUpdate() {

        val perfTracer: Trace = FirebasePerformance.startTrace("statUpdate_DraneVelViewModel")

        try {

            val uid = Authentication.getUid() ?: return
            val now = System.currentTimeMillis()
            val dayZero = DateFormatter.startOfToday()


            // Count boxes
            val contentCounts = retrieveBoxStatsFromDatabase(uid, learningSides)


            // Get calendar for the schedule chart
            val scheduledTimestamps = SideUsageRoomManager.getSchedulesInFuture(uid, dayZero, learningSides)
            // Schedules are queried from the start of today. Those already passed today stay in
            // scheduledTimestamps for the day chart but are left out of the future count.
            val futureTimestamps = scheduledTimestamps.filter { it > now }
            onMainThread {
                isStatsLoaded.set(true)
            }


            //Boxes chart
            val relaxCardsNum = futureTimestamps.size
            // Active cards not scheduled after now. For example, 40 active with 15 future gives
            // 25.
            val scheduledCardsNum = contentCounts.activeCount - relaxCardsNum

            //Pie
            val notSeen = SideUsageRoomManager.getSeenCount(uid, learningSides)
            // Clamped at zero, and the slice is only added below when positive. For example, a
            // content count of 50 and a returned count of 42 give 8.
            val unseenCardsNum = max(0, contentCounts.contentCount - notSeen)
            // Each pie slice label starts with its count and maps to the count and a colour
            // resource.
            boxesChart?.let { pieChart ->

                val data = mutableMapOf(
                    Pair(
                        scheduledCardsNum.toString() + " " + AppHelper.getString(R.string.dranevel_label_boxes_scheduled),
                        Pair(scheduledCardsNum, R.color.secondaryColor)
                    ),
                    Pair(
                        relaxCardsNum.toString() + " " + AppHelper.getString(R.string.dranevel_label_boxes_relax),
                        Pair(relaxCardsNum, R.color.primaryColor)
                    ),
                    Pair(
                        contentCounts.hiddenCount.toString() + " " + AppHelper.getString(R.string.dranevel_label_boxes_hidden),
                        Pair(contentCounts.hiddenCount, R.color.lighter_gray)
                    )
                )

                if (unseenCardsNum > 0) {
                    data[unseenCardsNum.toString() + " " + AppHelper.getString(R.string.dranevel_label_boxes_unseen)] =
                        Pair(unseenCardsNum, R.color.warningColorPastel)
                }

                onMainThread {
                    ChartHelper.showPieChart(pieChart, "", data)
                }
            }

            // boxContents holds only boxes above zero, so cards in box zero or below never make
            // this true.
            val hasBoxes = contentCounts.boxContents.values.any{ it > 0 }
            onMainThread {
                hasBoxData.set(hasBoxes)
            }

            // The bar series always has at least the keys "1" through "5".
            contentsChart?.let { barChart ->
                onMainThread {
                    ChartHelper.showStatsBarChart(
                        barChart,
                        "",
                        contentCounts.boxContentsToChart
                    )
                }
            }



            // Strength chart
            onMainThread {
                percent.set(contentCounts.percent)
            }
            val percentText = AppHelper.getString(R.string.common_percent, contentCounts.percent)
            onMainThread {
                percentLabel.set(percentText)
            }



            //Week chart
            var matchedStamp = dayZero
            // Builds 30 consecutive day windows starting at dayZero, each ending where
            // addDaysMillis of its start lands, indexed 0f to 29f.
            var index = 0f
            val dayWithIndexes = (0 until 30).map { _ ->
                val stamp = Pair(matchedStamp, DateFormatter.addDaysMillis(matchedStamp))
                matchedStamp = stamp.second
                Pair(index++, stamp)
            }.toMap()
            val byDay = dayWithIndexes.map { (index, timeSpan) ->
                val count = scheduledTimestamps.count { it >= timeSpan.first && it < timeSpan.second }
                Pair(index, count.toFloat())
            }.toMap()


            val hasWeekly = byDay.values.any{ it > 0 }
            onMainThread {
                hasWeeklyData.set(hasWeekly)
            }
            timelineChart?.let { barChart ->
                onMainThread {
                    ChartHelper.showDayBarChart(barChart, "",
                        byDay
                    )

                }
            }



            //Forecast chart

            //Forecast calendar
            val byDayForecast = (0 until 31).map { index ->

                val timeStamp = DateFormatter.formatDay(dayOffset = -(30 - index))
                Pair(
                    index.toFloat(),
                    (dayCounts[timeStamp] ?: 0L).toFloat()
                )

            }.toMap()


            val hasMonth = byDayForecast.values.any{ it > 0 }
            onMainThread {
                hasMonthData.set(hasMonth)
            }

            forecastChart?.let { barChart ->
                onMainThread {
                    ChartHelper.showDraneVelBarChart(barChart, "", byDayForecast)
                }
            }
        }
        catch (ex: Throwable) {
            NordeNoApplication.log(ex, "statUpdate_DraneVelViewModel", false)
        }
        finally {
            perfTracer.stop()
        }
    }


    /**
     * Filled in retrieveBoxStatsFromDatabase. boxes holds every box key including zero and below,
     * while activeBoxes and boxContents hold only keys above zero.
     */
    data class BoxStats(
        val boxes: Map<Int, Int>,
        val activeBoxes: Map<Int, Int>,
        val activeCount: Int,
        val boxContents: Map<Int, Int>,
        val boxContentsToChart: Map<String, Int>,
        val percent: Int,
        val contentCount: Int,
        val hiddenCount: Int,
    )


    /**
     * Returns without changes when the root is gone. It writes the observable fields directly, and
     * doInit calls it on the main thread.
     */
    suspend fun updateChartTopLabel() {

        val rootViewModel = viewModelRef.get() ?: return

        try {

            val queryResult = DeckStateQuery.queryState(rootViewModel.sourceUsage.deckID)
            deckDetails = queryResult.head

            // Side-name keys are converted to Int so they can be matched against the learning
            // sides.
            rootViewModel.cardLabels = queryResult.head?.sideNames
                ?.mapKeys { it.key.toInt() }
                ?: mapOf()

            // The label is shown only while the network watcher does not report a disconnect.
            labelVisible.set(!NetworkWatcher.isDisconnected)
            // Marked all done when the query reports no state.
            isAllDone.set(!queryResult.hasState)

            val totalLearning = rootViewModel.learningSides.size
            val labelsText = rootViewModel.cardLabels.filterKeys { it isIn rootViewModel.learningSides }.values.joinToString()
            // The plural form is picked by the number of learning sides, and the text joins the
            // names of the learning sides that have labels.
            topLabel.set(AppHelper.getStringPlural(R.string.dranevel_toplabel_one, R.string.dranevel_toplabel_other, totalLearning, labelsText))
        }
        catch (ex: Throwable) {
            NordeNoApplication.log(ex, "updateChartTopLabel_DraneVelViewModelCharts", false)
        }
    }


    /**
     * Order: the label is set on the main thread, then the listener is registered, then the first
     * statUpdate runs on IO. Listener callbacks go through scheduleStatUpdate, so they are dropped
     * while contentsChart is null.
     */
    suspend fun doInit() {
        onMainThread {
            updateChartTopLabel()
        }
        // The answered-per-day chart follows the practice stats of today and the 30 days before it
        // (removed in DraneVelViewModel.onCleared).
        performanceMonitor = PracticeStatsDataManager.startListener(30, learningSides) { counts ->
            dayCounts = counts
            scheduleStatUpdate(false)
        }
        withContext(Dispatchers.IO + NordeNoApplication.exceptionHandler) {
            statUpdate()
        }
    }


    /**
     * Runs the block in place only when the thread is named "main" and Dispatchers.Main prints as
     * "Main". Otherwise it switches to Main with the app exception handler. crossinline lets the
     * suspending block run inside withContext.
     */
    private suspend inline fun onMainThread(crossinline block: suspend () -> Unit) {
        if (!(Thread.currentThread().name == "main" && Dispatchers.Main.toString() == "Main")) {
            withContext(Dispatchers.Main + NordeNoApplication.exceptionHandler) {
                block()
            }
        }
        else {
            block()
        }
    }


    companion object {
        /**
         * Example: allBoxes {0:10, 1:4, 2:3, 7:1} gives boxes {1:4, 2:3, 7:1}, activeCount 8, and
         * chart keys 1 to 7. Then multiplied is 4+6+7=17. With 20 sides and 2 hidden, notSeenCount
         * is 18, maxSide is 7 and maxTotal is 126. The integer division 1700/126 gives percent 13.
         */
        suspend fun retrieveBoxStatsFromDatabase(uid: String, sideKeys: List<DeckSideKey>): BoxStats {

            val allBoxes = SideUsageRoomManager.getBoxesAndCounts(uid, sideKeys)
            val contentCount = SideRoomManager.getSideCount(sideKeys)
            val hiddenCount = SideUsageRoomManager.getHiddenCount(uid, sideKeys)


            val boxes = allBoxes.filter { it.key > 0 }
            val activeCount = boxes.values.sum()
            val activeBoxes = boxes.toMap()


            val boxContentsToChart: MutableMap<String, Int> = mutableMapOf()
            val maxKey = activeBoxes.keys.maxOrNull() ?: 0
            // At least five bars are always produced, and gaps between keys are filled with 0.
            // With no boxes, keys 1 to 5 are all zero.
            for (i in 1..max(5, maxKey)) {
                boxContentsToChart[i.toString()] = activeBoxes[i] ?: 0
            }
            val multiplied = boxContentsToChart.entries.sumOf { it.value * it.key.toInt() }
            val notSeenCount = contentCount - hiddenCount
            // Always equals max(5, maxKey), because the keys run from 1 to that value.
            val maxSide = boxContentsToChart.keys.maxByOrNull { it.toInt() }?.toInt() ?: 5
            // The floor of 1 prevents a division by zero when notSeenCount is zero or negative,
            // and min caps the result at 100.
            val maxTotal = max(notSeenCount * maxSide, 1)
            val percent = min(multiplied * 100 / maxTotal, 100)

            // The filtered box map is passed both as activeBoxes and as boxContents, and the
            // unfiltered map goes in as boxes.
            return BoxStats(
                allBoxes,
                boxes,
                activeCount,
                activeBoxes,
                boxContentsToChart,
                percent,
                contentCount,
                hiddenCount
            )
        }
    }
}

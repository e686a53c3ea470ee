/*
 * Configures MPAndroidChart bar and pie charts and fills them from maps, one chart entry per map
 * entry. Each bar method first sets its own x-axis label formatter, then calls styleBarChart for
 * the shared axis look. It then turns off the description, touch and legend, adds data only when
 * the map is non-empty, and always ends with invalidate. Colors are resolved from resources
 * through the application context from AppHelper. The private formatters turn x positions into day
 * offsets, relative days or "#n" labels, and blank out zero-valued bar labels.
 */
package app.nordeno.android.business

import androidx.core.content.ContextCompat
import app.adapter.AppHelper
import app.nordeno.android.basic.R
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter

internal object ChartHelper {

    fun styleBarChart(
        chart: BarChart,
        daysAxis: Boolean
    ) {
        val appHelper = AppHelper
        // Resolved on every call, but it only shows when daysAxis turns the vertical grid lines
        // on.
        val graphGridColor = ContextCompat.getColor(appHelper.applicationContext(), R.color.primaryLightest2Color)

        // Shown while the chart holds no data; the show methods skip setData for an empty map, so
        // a first call with an empty map leaves this text on screen.
        chart.setNoDataText(appHelper.getString(R.string.common_loading))

        // Both y axes are fully hidden, so bar heights are read only from the value labels; the
        // minimum is pinned at 0 so bars grow from zero rather than from the smallest value.
        chart.axisLeft.apply {
            setDrawAxisLine(false)
            setDrawGridLines(false)
            setDrawLabels(false)
            axisMinimum = 0F
        }

        // Same settings as the left axis, so neither side draws a line, grid or labels.
        chart.axisRight.apply {
            setDrawAxisLine(false)
            setDrawGridLines(false)
            setDrawLabels(false)
            axisMinimum = 0F
        }

        chart.xAxis.apply {
            // Vertical grid lines appear only on day-based axes; the stats chart passes false.
            setDrawGridLines(daysAxis)
            gridColor = graphGridColor
            gridLineWidth = 1f
            textSize = 14f
            position = XAxis.XAxisPosition.BOTTOM
        }

        // Extra space below the bottom-positioned 14f axis labels.
        chart.setExtraBottomOffset(5f)

        chart.xAxis.apply {
            // Labels fall only on whole-number steps, matching the formatters' toInt() truncation;
            // without this, a label at 29.5 would read "-1d", the same as the one at 29.
            granularity = 1f
            isGranularityEnabled = true
        }
    }

    /**
     * Keys are x positions in which 30 means today, and values are bar heights; styleBarChart
     * leaves the value formatter set here untouched.
     */
    fun showDraneVelBarChart(
        barChart: BarChart,
        chartTitle: String,
        titlesAndValues: Map<Float, Float>
    ) {
        // X axis settings
        barChart.xAxis.apply {
            valueFormatter = DaysAxisFormatter()
        }
        styleBarChart(chart = barChart, daysAxis = true)

        // Disable things we don't need
        barChart.description.isEnabled = false
        // With touch disabled there is no highlighting, dragging or zooming.
        barChart.setTouchEnabled(false)
        barChart.legend.isEnabled = false

        // With an empty map no data is set, so any data already on the chart stays and is only
        // redrawn.
        if (titlesAndValues.isNotEmpty()) {
            // Add content
            val retentionChartEntries: MutableList<BarEntry> = ArrayList(titlesAndValues.size)
            // Entries follow the map's iteration order, with the key as x and the value as y.
            for (valueAndTitle in titlesAndValues.entries) {
                retentionChartEntries.add(
                    BarEntry(
                        valueAndTitle.key,
                        valueAndTitle.value
                    )
                )
            }

            // Add data
            val chartData = BarData(
                BarDataSet(retentionChartEntries, chartTitle).apply {
                    setColor(
                        ContextCompat.getColor(
                            AppHelper.applicationContext(),
                            R.color.primaryColor
                        )
                    )
                    // Zero bars get no value label, though the bar slot is still drawn.
                    valueFormatter = ZeroHidingValueFormatter()
                    valueTextSize = 10F
                })
            // Replaces any data set by an earlier call.
            barChart.setData(chartData)
        }
        barChart.invalidate()
    }

    /**
     * Keys must be numeric strings because each one is parsed with toFloat; for example "3" -> 12
     * gives a bar at x 3 labelled "#3" with height 12.
     */
    fun showStatsBarChart(
        barChart: BarChart,
        chartTitle: String,
        titlesAndValues: Map<String, Int>
    ) {
        // X axis settings
        barChart.xAxis.apply {
            valueFormatter = HashAxisFormatter()
        }
        // No vertical grid lines for this non-day axis.
        styleBarChart(chart = barChart, daysAxis = false)

        // Disable things we don't need
        barChart.description.isEnabled = false
        barChart.setTouchEnabled(false)
        barChart.legend.isEnabled = false

        if (titlesAndValues.isNotEmpty()) {
            // Add content
            val retentionChartEntries: MutableList<BarEntry> = ArrayList(titlesAndValues.size)
            for (valueAndTitle in titlesAndValues.entries) {
                retentionChartEntries.add(
                    BarEntry(
                        valueAndTitle.key.toFloat(),
                        valueAndTitle.value.toFloat()
                    )
                )
            }

            // Add data
            val chartData = BarData(
                BarDataSet(retentionChartEntries, chartTitle).apply {
                    setColor(
                        ContextCompat.getColor(
                            AppHelper.applicationContext(),
                            R.color.statBoxBlue
                        )
                    )
                    valueFormatter = ZeroHidingValueFormatter()
                    valueTextSize = 10F
                })
            barChart.setData(chartData)
        }
        barChart.invalidate()
    }

    /**
     * Each map key is a legend label; the pair's first value is the slice size and its second is a
     * color resource id.
     */
    fun showPieChart(
        pieChart: PieChart,
        chartTitle: String,
        titlesAndValuesAndColors: Map<String, Pair<Int, Int>>
    ) {
        // Initial settings
        pieChart.setDrawHoleEnabled(true)
        // The hole and the transparent circle share the same radius, so no translucent ring shows
        // around the hole.
        pieChart.holeRadius = 60f
        pieChart.transparentCircleRadius = 60f

        // Legend settings
        pieChart.legend.apply {
            // Legend entries form a wrapped vertical list centered on the right side, and they are
            // the only place slice names appear.
            verticalAlignment = Legend.LegendVerticalAlignment.CENTER
            horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
            form = Legend.LegendForm.SQUARE
            isWordWrapEnabled = true
            orientation = Legend.LegendOrientation.VERTICAL
            textSize = 16f
        }

        // Disable leftover things we don't need
        pieChart.description.isEnabled = false
        // Slice labels are turned off here and slice values at setDrawValues(false), so slices
        // carry no text.
        pieChart.setDrawEntryLabels(false)
        pieChart.setTouchEnabled(false)

        if (titlesAndValuesAndColors.isNotEmpty()) {
            // Add content
            val pieChartEntries: MutableList<PieEntry> =
                ArrayList(titlesAndValuesAndColors.size)
            // Entries are built in map iteration order; the color loop below walks the same map,
            // so color i pairs with slice i.
            for (entry in titlesAndValuesAndColors.entries) pieChartEntries.add(
                PieEntry(
                    entry.value.first.toFloat(),
                    entry.key
                )
            )

            // Add data
            val pieChartDataSet = PieDataSet(pieChartEntries, chartTitle).also {
                // one color per entry
                val colorList = mutableListOf<Int>()
                // One resolved color per entry, in the same order as pieChartEntries.
                for (entry in titlesAndValuesAndColors.entries) {
                    colorList.add(
                        ContextCompat.getColor(
                            AppHelper.applicationContext(),
                            entry.value.second
                        )
                    )
                }
                // Replaces the data set's default colors with the per-entry list.
                it.colors = colorList
                it.setDrawValues(false)
            }
            // Replaces any previous pie data; an empty map leaves the old data in place.
            pieChart.data = PieData(pieChartDataSet)
        }
        pieChart.invalidate()
    }

    /**
     * Keys are day offsets in which 0 means today, and values are bar heights.
     */
    fun showDayBarChart(
        barChart: BarChart,
        chartTitle: String,
        titlesAndValues: Map<Float, Float>
    ) {
        // X axis settings
        barChart.xAxis.apply {
            // Labels are relative to today instead of to x 30 as in showDraneVelBarChart.
            valueFormatter = RelativeDaysAxisFormatter()
        }

        styleBarChart(chart = barChart, daysAxis = true)

        // Disable things we don't need
        barChart.description.isEnabled = false
        barChart.setTouchEnabled(false)
        barChart.legend.isEnabled = false

        if (titlesAndValues.isNotEmpty()) {
            // Add content
            val retentionChartEntries: MutableList<BarEntry> = ArrayList(titlesAndValues.size)
            for (valueAndTitle in titlesAndValues.entries) {
                retentionChartEntries.add(
                    BarEntry(
                        valueAndTitle.key,
                        valueAndTitle.value
                    )
                )
            }

            // Add data
            val chartData = BarData(
                BarDataSet(retentionChartEntries, chartTitle).apply {
                    // This color sets the day chart apart from the other two bar charts.
                    setColor(
                        ContextCompat.getColor(
                            AppHelper.applicationContext(),
                            R.color.secondaryColor
                        )
                    )
                    valueFormatter = ZeroHidingValueFormatter()
                    valueTextSize = 10F
                })
            barChart.setData(chartData)
        }
        barChart.invalidate()
    }

    /**
     * Treats x 30 as today and labels the rest by their offset from it: 23 -> "-7d", 31 -> "1d"
     * with no plus sign; only an exact 30F gives the today string.
     */
    private class DaysAxisFormatter : ValueFormatter() {

        override fun getAxisLabel(value: Float, axis: AxisBase?): String {
            return if (value == 30F) {
                AppHelper.getString(R.string.dranevel_today)
            } else {
                "${value.toInt() - 30}d"
            }
        }
    }

    /**
     * x 0 is today; other values are truncated, so 5 -> "+5d" and 2.7 -> "+2d".
     */
    private class RelativeDaysAxisFormatter : ValueFormatter() {

        override fun getAxisLabel(value: Float, axis: AxisBase?): String {
            return if (value == 0F) {
                AppHelper.getString(R.string.dranevel_today)
            } else {
                "+${value.toInt()}d"
            }
        }
    }

    /**
     * Prefixes the truncated x value with "#", so 3.0 -> "#3".
     */
    private class HashAxisFormatter : ValueFormatter() {

        override fun getAxisLabel(value: Float, axis: AxisBase?): String {
            return "#${value.toInt()}"
        }
    }

    /**
     * Hides the label of bars whose value is zero.
     */
    private class ZeroHidingValueFormatter : ValueFormatter() {

        /**
         * y is truncated before the check, so 0.4 gets no label and 2.9 shows "2"; a null entry
         * also gets an empty label.
         */
        override fun getBarLabel(barEntry: BarEntry?): String {
            val barEntryIntValue = barEntry?.y?.toInt()
            return if (barEntryIntValue != null && barEntryIntValue != 0) {
                barEntryIntValue.toString()
            } else {
                ""
            }
        }
    }
}

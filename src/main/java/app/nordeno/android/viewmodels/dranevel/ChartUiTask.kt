package app.nordeno.android.viewmodels.dranevel

import com.github.mikephil.charting.charts.BarChart

import app.nordeno.android.business.ChartHelper

/**
 * UI task of [DraneVelViewModelCharts]: shows the bar chart with an empty label.
 */
suspend fun ChartUiTask(chart: BarChart, data: Map<Float, Float>) {
    // BarChart is an Android view, so this call belongs on the main thread.
    ChartHelper.showDraneVelBarChart(chart, "", data)
}

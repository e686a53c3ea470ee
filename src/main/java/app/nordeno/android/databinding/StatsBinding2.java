/*
 * Declares the binding shape for a statistics layout holding three bar charts (forecast, history,
 * reviews) and one pie chart, each beside an image button and a title, plus a share button and
 * four summary text views. The views are fixed at construction and exposed as final fields. A
 * bindable DraneVelViewModel named viewModel, the same model type DraneVelBindingImpl binds, is
 * set through the abstract setViewModel.
 */
package app.nordeno.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import app.nordeno.android.viewmodels.dranevel.DraneVelViewModel;

public abstract class StatsBinding2 extends androidx.databinding.ViewDataBinding {
    /**
     * The charts are the charting library's BarChart and PieChart classes; nothing in this class
     * fills them with data, which goes through that library's own API.
     */
    @NonNull
    public final com.github.mikephil.charting.charts.BarChart forecastChart;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageButton forecastBackButton;
    @NonNull
    public final com.github.mikephil.charting.charts.BarChart historyChart;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageButton historyButton;
    @NonNull
    public final com.github.mikephil.charting.charts.PieChart pieChart;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageButton pieBackButton;
    @NonNull
    public final com.github.mikephil.charting.charts.BarChart reviewsChart;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageButton reviewsBackButton;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageButton shareButton;
    /**
     * totalText, averageText, streakText and rangeText are plain TextViews, unlike the
     * AppCompatTextView titles passed to the constructor.
     */
    @NonNull
    public final android.widget.TextView totalText;
    @NonNull
    public final android.widget.TextView averageText;
    @NonNull
    public final android.widget.TextView streakText;
    @NonNull
    public final android.widget.TextView rangeText;
    // variables
    @Bindable
    public DraneVelViewModel viewModel;
    public StatsBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , com.github.mikephil.charting.charts.BarChart forecastChart
        , androidx.appcompat.widget.AppCompatImageButton forecastBackButton
        , androidx.appcompat.widget.AppCompatTextView forecastTitle
        , com.github.mikephil.charting.charts.BarChart historyChart
        , androidx.appcompat.widget.AppCompatImageButton historyButton
        , androidx.appcompat.widget.AppCompatTextView historyTitle
        , com.github.mikephil.charting.charts.PieChart pieChart
        , androidx.appcompat.widget.AppCompatImageButton pieBackButton
        , androidx.appcompat.widget.AppCompatTextView pieTitle
        , com.github.mikephil.charting.charts.BarChart reviewsChart
        , androidx.appcompat.widget.AppCompatImageButton reviewsBackButton
        , androidx.appcompat.widget.AppCompatTextView reviewsTitle
        , androidx.appcompat.widget.AppCompatImageButton shareButton
        , android.widget.TextView totalText
        , androidx.appcompat.widget.AppCompatTextView statsTitle
        , android.widget.TextView averageText
        , android.widget.TextView streakText
        , android.widget.TextView rangeText
    ) {
        // The chart titles and statsTitle are accepted by the constructor but not stored; the
        // fields below cover the charts, buttons and summary texts.
        super(_bindingComponent, _root, _localFieldCount);
        this.forecastChart = forecastChart;
        this.forecastBackButton = forecastBackButton;
        this.historyChart = historyChart;
        this.historyButton = historyButton;
        this.pieChart = pieChart;
        this.pieBackButton = pieBackButton;
        this.reviewsChart = reviewsChart;
        this.reviewsBackButton = reviewsBackButton;
        this.shareButton = shareButton;
        this.totalText = totalText;
        this.averageText = averageText;
        this.streakText = streakText;
        this.rangeText = rangeText;
    }
    /**
     * Abstract; the concrete binding supplies how a new DraneVelViewModel is applied.
     */
    public abstract void setViewModel(@Nullable DraneVelViewModel viewModel);
}

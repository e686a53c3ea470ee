// Stand-in for MPAndroidChart's AxisBase: keeps the minimum, grid, granularity and formatter it is
// given.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * setDrawAxisLine, setDrawGridLines and setDrawLabels ignore their argument in this stub, unlike
 * MPAndroidChart, which keeps each flag and uses it when drawing the axis.
 */
public abstract class AxisBase extends ComponentBase {
    private boolean granularityEnabled;
    private float axisMinimum, granularity = 1f, gridLineWidth = 1f;
    private int gridColor = 0xFF808080;
    private ValueFormatter valueFormatter;

    public void setDrawAxisLine(boolean enabled) { }

    public void setDrawGridLines(boolean enabled) { }

    public void setDrawLabels(boolean enabled) { }

    public float getAxisMinimum() { return axisMinimum; }

    public void setAxisMinimum(float min) { axisMinimum = min; }

    public int getGridColor() { return gridColor; }

    public void setGridColor(int color) { gridColor = color; }

    public float getGridLineWidth() { return gridLineWidth; }

    public void setGridLineWidth(float width) { gridLineWidth = width; }

    public float getGranularity() { return granularity; }

    public void setGranularity(float granularity) { this.granularity = granularity; granularityEnabled = true; }

    public boolean isGranularityEnabled() { return granularityEnabled; }

    public void setGranularityEnabled(boolean enabled) { granularityEnabled = enabled; }

    public ValueFormatter getValueFormatter() { return valueFormatter; }

    public void setValueFormatter(ValueFormatter formatter) { valueFormatter = formatter; }
}

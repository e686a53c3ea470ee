// Stand-in for MPAndroidChart's Chart: a view that keeps the data it is given, its description,
// legend and X axis, and draws nothing (no chart renderer here).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;

public abstract class Chart<T extends ChartData<?>> extends ViewGroup {
    private T data;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();

    public Chart(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) { }

    public T getData() { return data; }

    public void setData(T data) { this.data = data; }

    public void setNoDataText(String text) { }

    public void setTouchEnabled(boolean enabled) { }

    public void setExtraBottomOffset(float offset) { }

    public Description getDescription() { return description; }

    public Legend getLegend() { return legend; }

    public XAxis getXAxis() { return xAxis; }
}

// Stand-in for MPAndroidChart's PieChart (keeps its data and hole radii, draws nothing).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {
    private float holeRadius = 50f, transparentCircleRadius = 55f;

    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }

    /**
     * This switch and setDrawEntryLabels are ignored, though the real chart draws according to
     * them.
     */
    public void setDrawHoleEnabled(boolean enabled) { }

    public float getHoleRadius() { return holeRadius; }

    public void setHoleRadius(float percent) { holeRadius = percent; }

    public float getTransparentCircleRadius() { return transparentCircleRadius; }

    public void setTransparentCircleRadius(float percent) { transparentCircleRadius = percent; }

    public void setDrawEntryLabels(boolean enabled) { }

}

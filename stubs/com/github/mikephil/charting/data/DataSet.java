// Stand-in for MPAndroidChart's DataSet: entries with their colours, formatter and text size.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The label is dropped and setDrawValues ignores its argument in this stub, unlike MPAndroidChart,
 * which keeps both for the legend and for drawing values.
 */
public abstract class DataSet<T extends Entry> {
    private final List<T> entries;
    private List<Integer> colors = new ArrayList<>(Collections.singletonList(0xFF8CEAFF));
    private ValueFormatter valueFormatter;
    private float valueTextSize = 17f;

    public DataSet(List<T> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : entries;
    }

    public List<T> getEntries() { return entries; }

    public void setColor(int color) { colors = new ArrayList<>(Collections.singletonList(color)); }

    public List<Integer> getColors() { return colors; }

    public void setColors(List<Integer> colors) { this.colors = colors; }

    public ValueFormatter getValueFormatter() { return valueFormatter; }

    public void setValueFormatter(ValueFormatter formatter) { valueFormatter = formatter; }

    public float getValueTextSize() { return valueTextSize; }

    public void setValueTextSize(float size) { valueTextSize = size; }

    public void setDrawValues(boolean enabled) { }
}

// Stand-in for MPAndroidChart (not served by any registry here): only the members the app calls.
package com.github.mikephil.charting.data;

import java.util.List;

/** A labelled list of entries with its colour and value text size. */
public abstract class DataSet<T extends Entry> {
    private final List<T> yVals;
    private final String label;
    private int color;
    private float valueTextSize;

    public DataSet(List<T> yVals, String label) {
        this.yVals = yVals;
        this.label = label;
    }

    public List<T> getYVals() {
        return yVals;
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }
}

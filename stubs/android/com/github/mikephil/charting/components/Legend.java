// Stand-in for MPAndroidChart (not served by any registry here): only the members the app calls.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendPosition {
        RIGHT_OF_CHART
    }

    private LegendPosition position;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }
}

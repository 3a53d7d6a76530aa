/*
 * Stand-in for JN Chart (a repackaged MPAndroidChart 2.x, not served by any registry): one bar,
 * its value and the index of its x label.
 */
package com.jn.chart.data;

public class BarEntry {
    private final float val;
    private final int xIndex;

    public BarEntry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}

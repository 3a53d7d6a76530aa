/*
 * Stand-in for JN Chart's bar chart view (a repackaged MPAndroidChart 2.x, not served by any
 * registry): draws one bar per entry on a Canvas, scaled to the largest value, with its value
 * above it, its x label below it, the unit at the top left and the description at the bottom right.
 */
package com.jn.chart.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jn.chart.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws plain bars with its own Canvas code instead of MPAndroidChart's renderer, with no y axis,
 * touch, zoom or animation. When the list is empty or no value is above zero, only the unit, the
 * description and the baseline are drawn.
 */
public class BarChart extends View {
    private final Paint bar = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String description = "";
    private String unit = "";
    private List<String> xValues = new ArrayList<>();
    private List<BarEntry> entries = new ArrayList<>();

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        bar.setColor(Color.parseColor("#FF7F24"));
        text.setColor(Color.parseColor("#666666"));
        text.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public void setData(List<String> xValues, List<BarEntry> entries, String unit) {
        this.xValues = new ArrayList<>(xValues);
        this.entries = new ArrayList<>(entries);
        this.unit = unit;
        invalidate();
    }

    public List<String> getXValues() {
        return xValues;
    }

    public List<BarEntry> getEntries() {
        return entries;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float line = text.getTextSize() * 1.5f;
        float left = getPaddingLeft() + line;
        float right = getWidth() - getPaddingRight() - line;
        float top = getPaddingTop() + 2 * line;
        float bottom = getHeight() - getPaddingBottom() - 2 * line;
        text.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(unit, left, getPaddingTop() + line, text);
        text.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description, right, getHeight() - getPaddingBottom() - line / 3, text);
        canvas.drawLine(left, bottom, right, bottom, text);
        float max = 0;
        for (BarEntry e : entries) {
            max = Math.max(max, e.getVal());
        }
        if (entries.isEmpty() || max <= 0) {
            return;
        }
        int slots = Math.max(entries.size(), xValues.size());
        float slot = (right - left) / slots;
        text.setTextAlign(Paint.Align.CENTER);
        for (BarEntry e : entries) {
            float center = left + slot * (e.getXIndex() + 0.5f);
            float barTop = bottom - (bottom - top) * e.getVal() / max;
            canvas.drawRect(center - slot * 0.3f, barTop, center + slot * 0.3f, bottom, bar);
            canvas.drawText(String.valueOf(e.getVal()), center, barTop - line / 3, text);
            if (e.getXIndex() < xValues.size()) {
                canvas.drawText(xValues.get(e.getXIndex()), center, bottom + line, text);
            }
        }
    }
}

/*
 * setProgress stores a volatile int and calls postInvalidate, so it may be called from any thread.
 * onDraw reads the value on the UI thread and works out the stroke and bounds from the current
 * size on every draw.
 */
package com.example.administrator.hua_young.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：灰色底环上画出 progress/100 的橙色圆弧，可在子线程中设置进度
 */
public class CompletedView extends View {
    /**
     * The Paint and RectF are reused across draws, so onDraw allocates nothing. Only color, width
     * and bounds change each pass.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private volatile int progress;

    public CompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is one twelfth of the shorter side. A 120 px square gets a 10 px stroke on an
        // oval from 10 to 110, whose painted edge spans 5 to 115.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.parseColor("#EEEEEE"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#FF7F24"));
        // Progress is not clamped: 50 sweeps 180°, and values above 100 sweep past a full circle.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
    }
}

/*
 * Custom View that draws two arcs in onDraw: a full translucent black ring, then a red arc whose
 * sweep follows a clamped percentage. Every setter changes a paint or the percentage and then
 * calls invalidate, so the next draw picks up the change. Stroke widths keep the Paint default
 * until they are set.
 */
package com.zalnotra.android.interaction.shake.ui.component.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A round progress ring drawn around the mission icon: a light background ring and, on top, the
 * progress arc clockwise from 12 o'clock (0..100 percent).
 */
public class IconRoundProgressBar extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int percentage;

    public IconRoundProgressBar(Context context) {
        this(context, null);
    }

    public IconRoundProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setColor(Color.parseColor("#1A000000"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FE4960"));
    }

    public void setProgressPercentage(int percentage) {
        // Clamps the value to 0..100, so 150 becomes 100 and -5 becomes 0, and the sweep never
        // exceeds a full circle.
        this.percentage = Math.max(0, Math.min(100, percentage));
        invalidate();
    }

    public void setProgressBackgroundWidth(int width) {
        backgroundPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setProgressWidth(int width) {
        progressPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on the oval's edge, so insetting by half the wider stroke keeps it
        // inside the view; widths 4 and 8 give an inset of 4 px.
        float inset = Math.max(backgroundPaint.getStrokeWidth(), progressPaint.getStrokeWidth()) / 2f;
        arcBounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(arcBounds, 0, 360, false, backgroundPaint);
        // At 0 percent only the background ring is drawn. Starting at -90 degrees puts the arc's
        // start at the top, and 50 percent sweeps 180 degrees clockwise.
        if (percentage > 0) {
            canvas.drawArc(arcBounds, -90, 360f * percentage / 100f, false, progressPaint);
        }
    }
}

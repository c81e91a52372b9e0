/*
 * Draws a round swatch sized to the view's smaller side. The view's selected state adds a white
 * disk behind a larger colored circle.
 */
package com.taobao.android.pissarro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round color swatch of the graffiti color selector. Draws a filled circle of its color and,
 * while selected, a white ring around it.
 */
public class ColorView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Stays red until the color constructor or setColor changes it.
     */
    private int mColor = Color.RED;

    public ColorView(Context context) {
        this(context, null);
    }

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorView(Context context, int color) {
        this(context, (AttributeSet) null);
        this.mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        this.mColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius fits the smaller side: a 56x40 px view gives cx 28, cy 20 and radius 20.
        float radius = Math.min(cx, cy);
        if (isSelected()) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius, mPaint);
            // The colored circle covers three quarters of the radius, leaving a white ring: a
            // radius of 20 gives a 15 px colored circle.
            radius = radius * 0.75f;
        } else {
            // Unselected swatches use 0.6, so selecting a swatch also enlarges its color.
            radius = radius * 0.6f;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mColor);
        canvas.drawCircle(cx, cy, radius, mPaint);
    }
}

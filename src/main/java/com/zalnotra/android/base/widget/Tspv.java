/*
 * Custom view that draws a filled pie wedge inside its padded area. A percentage, from the XML
 * attributes or from setPercent, becomes a start angle and a sweep angle. The drawn wedge is the
 * part not yet covered: it starts where the covered part ends, measured clockwise from 12 o'clock,
 * and runs on clockwise back to 12 o'clock.
 */
package com.zalnotra.android.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zalnotra.android.videoproduction.R;

public class Tspv extends View {
    private RectF bounds;
    private Paint paint;
    private int color;
    private int percent;
    private float startAngle;
    private float sweepAngle;

    public Tspv(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Tspv, 0, 0);
        try {
            // The defaults are the given blue and 0 percent. The TypedArray is recycled in finally
            // even if reading fails.
            color = a.getColor(R.styleable.Tspv_tspv_color, Color.parseColor("#1E71FF"));
            percent = a.getInteger(R.styleable.Tspv_tspv_percent, 0);
        } finally {
            a.recycle();
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);

        // Canvas angles run clockwise from 3 o'clock, so 270 is 12 o'clock, and both branches give
        // a sweep of 360 - angle. For 25 percent: angle 90, temp270 360, start 0, sweep 270. At 0
        // percent the full circle is drawn; at 100 the sweep is 0 and nothing shows.
        float angle = percent * 3.6f;
        float temp270 = angle + 270;
        if (temp270 >= 360) {
            startAngle = temp270 - 360;
            sweepAngle = 270 - startAngle;
        } else {
            startAngle = temp270;
            sweepAngle = 360 - angle;
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // useCenter true fills the wedge out to the centre instead of drawing only the arc; bounds
        // comes from onSizeChanged.
        canvas.drawArc(bounds, startAngle, sweepAngle, true, paint);
    }

    @Override
    protected final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        float paddingH = getPaddingLeft() + getPaddingRight();
        float paddingY = getPaddingBottom() + getPaddingTop();
        // The oval fills the view minus its padding; for example, width 100 with 10 px padding on
        // each side spans x from 10 to 90.
        bounds = new RectF(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + (width - paddingH), getPaddingTop() + (height - paddingY));
    }

    /**
     * The angles are computed and applied on the UI thread through post(), so this may be called
     * from any thread. Values outside 0 to 100 are not clamped.
     */
    public void setPercent(int percent) {
        final float angle = percent * 3.6f;
        post(new Runnable() {
            @Override
            public void run() {
                float temp270 = angle + 270;
                if (temp270 >= 360) {
                    startAngle = temp270 - 360;
                    sweepAngle = 270 - startAngle;
                } else {
                    startAngle = temp270;
                    sweepAngle = 360 - angle;
                }
                invalidate();
                requestLayout();
            }
        });
    }
}

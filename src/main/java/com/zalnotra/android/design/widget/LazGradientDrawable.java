/*
 * Fills its bounds with a rounded rectangle painted by a three-stop horizontal linear gradient.
 * The shader runs from x 0 to the bounds width. It is rebuilt on every bounds change, and draw
 * creates it only if none exists yet. Alpha and color filter are passed straight to the single
 * paint that draw uses.
 */
package com.zalnotra.android.design.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Gradient palette, transition straight, can set the corner radius
 */

public class LazGradientDrawable extends Drawable {

    private LinearGradient shader;

    /**
     * Stops must rise from 0 to 1 and pair one to one with colors. The first colour blends into
     * the second over the left 70 percent. The rest holds the second colour, because the last two
     * colours are equal.
     */
    private float[] stops = {
            0f,    // Leftmost
            0.7f,  // Transition point
            1.0f   // rightmost
    };

    private int[] colors = {
            0xFFFF933F,
            0xFFF93782,
            0xFFF93782
    };

    /**
     * Corner radius in pixels, used for both x and y; 0 gives square corners. setRadius does not
     * request a redraw, so the new value shows on the next draw.
     */
    private int radius = 0;
    private Paint paint = new Paint();

    public LazGradientDrawable() {
        paint.setAntiAlias(true);
    }

    @Override
    public final void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        if (shader == null) {
            // Covers a draw that comes before any bounds change. A bounds width of 200 gives a
            // gradient from x 0 to x 200, clamped beyond that.
            shader = new LinearGradient(0, 0, bounds.right - bounds.left, 0, colors, stops, Shader.TileMode.CLAMP);
            paint.setShader(shader);
        }

        RectF rect = new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public int getOpacity() {
        // Pixels outside the rounded corners stay uncovered, and alpha can be lowered.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected final void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        Rect rect = getBounds();
        // The shader is rebuilt here so the gradient length follows the new width. Its coordinates
        // start at 0 rather than at bounds.left.
        shader = new LinearGradient(0, 0, rect.right - rect.left, 0, colors, stops, Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }

    @Override
    public void setAlpha(int i) {
        paint.setAlpha(i);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}

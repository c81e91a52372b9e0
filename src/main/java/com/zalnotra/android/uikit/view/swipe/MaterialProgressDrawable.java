/*
 * Draws a circular progress arc, optionally on a filled circle and with a small triangular head at
 * its end. Callers set the trims, rotation and arrow to follow a pull gesture. start() replaces
 * these with a looping 1332 ms animation that grows and shrinks the arc as it turns, moving to the
 * next colour on each repeat; stop() cancels it and clears the arc. Each setter that changes state
 * redraws, and invalidateSelf also invalidates the parent view when no callback is attached.
 */
package com.zalnotra.android.uikit.view.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The spinner of the swipe-refresh circle: an arc from the start trim to the end trim (fractions
 * of a turn) turned by the progress rotation, with an optional arrow head while pulling; when
 * started, the arc turns and changes color through the color scheme.
 */
public class MaterialProgressDrawable extends Drawable implements Animatable {
    public static final int LARGE = 0;
    public static final int DEFAULT = 1;

    private final View parent;
    private final float density;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrow = new Path();
    /**
     * Never empty, because setColorSchemeColors ignores null or empty arrays; the modulo in draw
     * and onAnimationRepeat therefore never divides by zero.
     */
    private int[] colors = {0xFF000000};
    private int colorIndex;
    /**
     * startTrim, endTrim and rotation are fractions of a full turn, not degrees.
     */
    private float startTrim;
    private float endTrim;
    private float rotation;
    private float arrowScale;
    private boolean showArrow;
    private int alpha = 255;
    private float strokeWidth;
    /**
     * Width and height in pixels: DEFAULT at density 2.0 gives 80 px with a 5 px stroke.
     */
    private int size;
    private ValueAnimator animator;

    public MaterialProgressDrawable(Context context, View parent) {
        this.parent = parent;
        this.density = context.getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.SQUARE);
        // A colour of exactly 0 means draw skips the background circle.
        backgroundPaint.setColor(0);
        updateSizes(DEFAULT);
    }

    /** LARGE (56 dp) or DEFAULT (40 dp). */
    public void updateSizes(int sizeType) {
        if (sizeType == LARGE) {
            size = (int) (56 * density);
            strokeWidth = 3f * density;
        } else {
            size = (int) (40 * density);
            strokeWidth = 2.5f * density;
        }
        arcPaint.setStrokeWidth(strokeWidth);
        invalidateSelf();
    }

    public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidateSelf();
    }

    public void setColorSchemeColors(int... colors) {
        if (colors != null && colors.length > 0) {
            this.colors = colors;
            colorIndex = 0;
            invalidateSelf();
        }
    }

    public void setStartEndTrim(float start, float end) {
        startTrim = start;
        endTrim = end;
        invalidateSelf();
    }

    public void setProgressRotation(float rotation) {
        this.rotation = rotation;
        invalidateSelf();
    }

    public void showArrow(boolean show) {
        // An unchanged value returns without invalidating, so repeated calls cause no redraw.
        if (showArrow != show) {
            showArrow = show;
            invalidateSelf();
        }
    }

    public void setArrowScale(float scale) {
        if (arrowScale != scale) {
            arrowScale = scale;
            invalidateSelf();
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float cx = b.exactCenterX();
        float cy = b.exactCenterY();
        float radius = Math.min(b.width(), b.height()) / 2f;
        if (backgroundPaint.getColor() != 0) {
            backgroundPaint.setAlpha(alpha);
            canvas.drawCircle(cx, cy, radius, backgroundPaint);
        }
        // The arc box is inset by one stroke width plus a quarter of the radius: with 80 px bounds
        // (radius 40) and a 5 px stroke the inset is 15 px, which leaves a 50 px box.
        float inset = strokeWidth + radius * 0.25f;
        RectF arcBounds = new RectF(cx - radius + inset, cy - radius + inset, cx + radius - inset, cy + radius - inset);
        arcPaint.setColor(colors[colorIndex % colors.length]);
        arcPaint.setAlpha(alpha);
        // Fractions become degrees: start 0.1 with rotation 0.25 gives 126 degrees, and end 0.5
        // gives a sweep of 144 degrees.
        float startAngle = (startTrim + rotation) * 360f;
        float sweep = (endTrim - startTrim) * 360f;
        canvas.save();
        // Turning the canvas by -90 degrees puts angle 0 at the top instead of the right, so the
        // arc starts at 12 o'clock.
        canvas.rotate(-90f, cx, cy);
        if (sweep != 0f) {
            canvas.drawArc(arcBounds, startAngle, sweep, false, arcPaint);
        }
        if (showArrow && arrowScale > 0f) {
            float arrowSize = 5f * density * arrowScale;
            // The head is placed at the arc's end angle, which is measured in the rotated canvas.
            double angle = Math.toRadians(startAngle + sweep);
            float ax = (float) (cx + arcBounds.width() / 2f * Math.cos(angle));
            float ay = (float) (cy + arcBounds.height() / 2f * Math.sin(angle));
            arrow.reset();
            arrow.moveTo(ax - arrowSize, ay);
            arrow.lineTo(ax + arrowSize, ay);
            arrow.lineTo(ax, ay + arrowSize);
            arrow.close();
            // The copy keeps the arc's colour, alpha and colour filter but fills the triangle.
            Paint fill = new Paint(arcPaint);
            fill.setStyle(Paint.Style.FILL);
            canvas.drawPath(arrow, fill);
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        arcPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        if (isRunning()) {
            return;
        }
        showArrow = false;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1332);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            float t = (float) a.getAnimatedValue();
            startTrim = t * 0.75f;
            // At t = 0.5 the sine is 1, so the arc runs from 0.375 to 1.125 (three quarters of a
            // turn); at t = 0 or 1 it shrinks to 0.05.
            endTrim = startTrim + 0.05f + 0.7f * (float) Math.abs(Math.sin(Math.PI * t));
            rotation = t;
            invalidateSelf();
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {
                // Each repeat moves to the next scheme colour and wraps after the last one.
                colorIndex = (colorIndex + 1) % colors.length;
            }
        });
        animator.start();
    }

    @Override
    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        rotation = 0f;
        // These setters invalidate, so the cleared arc is redrawn.
        setStartEndTrim(0f, 0f);
        showArrow(false);
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    public void invalidateSelf() {
        super.invalidateSelf();
        // With no callback attached, super.invalidateSelf has no view to notify, so the parent is
        // redrawn directly.
        if (parent != null && getCallback() == null) {
            parent.invalidate();
        }
    }
}

/*
 * Draws a circular progress arc and drives its motion through Animation objects run on a host
 * view. The drawable owns a single Ring that holds the arc's trims, its own rotation, colors,
 * stroke and alpha. Each Ring setter that changes the picture reports back through ringCallback,
 * which invalidates this drawable. draw() rotates the canvas by the drawable's own rotation and
 * lets the ring paint its arc inside the bounds. start() chooses between a half-length pass when
 * an arc is already visible and a full spin otherwise, and stop() clears the host's animation and
 * puts the ring back to zero trims with a fresh animation.
 */
package com.zalnotra.msg.ui.view.refresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * The spinning arc of the pull-to-refresh circle: a ring whose start and end trims chase each
 * other while the whole ring turns, changing color each pass (RingTransformAnimation with
 * RingRepeatAnimationListener); stop() lets the current pass finish (RingResetAnimationListener).
 */
public class MaterialProgressDrawable extends Drawable implements Animatable {

    /** The end of the arc moves first, ... */
    static final Interpolator END_CURVE_INTERPOLATOR = new AccelerateDecelerateInterpolator();
    /** ... then its start catches up. */
    static final Interpolator START_CURVE_INTERPOLATOR = new AccelerateDecelerateInterpolator();

    /**
     * Length of one pass in milliseconds; start() halves it with integer division, giving 666 ms,
     * when an arc is already visible.
     */
    private static final int ANIMATION_DURATION = 1332;
    /**
     * Intrinsic width and height in dp; at density 2.0 the drawable reports 80 px each way.
     */
    private static final float DEFAULT_SIZE_DP = 40f;
    /**
     * Radius of the arc's centre line in dp, which Ring.draw turns into an inset from the bounds;
     * at density 2.0 it is 17.5 px and the stroke is 5 px.
     */
    private static final float CENTER_RADIUS_DP = 8.75f;
    private static final float STROKE_WIDTH_DP = 2.5f;

    /** The one ring the drawable draws. */
    static final class Ring {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF bounds = new RectF();
        /**
         * Starts with one color so colorIndex is valid before setColors is ever called.
         */
        private int[] colors = {Color.BLACK};
        private int colorIndex;
        private float startTrim;
        private float endTrim;
        private float rotation;
        private float strokeWidth;
        private float centerRadius;
        private float startingStartTrim;
        private float startingEndTrim;
        private float startingRotation;
        private boolean showArrow;
        private int alpha = 255;
        private final Drawable.Callback callback;

        /**
         * The callback is the owning drawable's ringCallback, so each ring setter that invalidates
         * redraws the drawable holding it.
         */
        Ring(Drawable.Callback callback) {
            this.callback = callback;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.SQUARE);
        }

        /**
         * Insets the area so the stroke's centre line lies centerRadius from the middle: an 80x80
         * area with radius 17.5 is inset 22.5 on each side. Without a radius, half the stroke is
         * inset so the stroke stays inside. Trims and rotation are fractions of a turn, so
         * startTrim 0.1, rotation 0.25 and endTrim 0.6 give a start of 126 degrees and a sweep of
         * 180.
         */
        void draw(Canvas canvas, Rect area) {
            float inset = centerRadius <= 0 ? strokeWidth / 2f
                    : Math.min(area.width(), area.height()) / 2f - centerRadius;
            bounds.set(area);
            bounds.inset(inset, inset);
            float startAngle = (startTrim + rotation) * 360f;
            float sweepAngle = (endTrim - startTrim) * 360f;
            paint.setColor(colors[colorIndex]);
            paint.setAlpha(alpha);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawArc(bounds, startAngle, sweepAngle, false, paint);
        }

        /**
         * Null or empty input is ignored, so colors never becomes empty, which the modulo in
         * goToNextColor relies on; a new list restarts at its first color.
         */
        void setColors(int... colors) {
            if (colors != null && colors.length > 0) {
                this.colors = colors;
                this.colorIndex = 0;
            }
        }

        /**
         * Wraps around: with three colors, index 2 goes back to 0.
         */
        void goToNextColor() {
            colorIndex = (colorIndex + 1) % colors.length;
        }

        /**
         * Records the current trims and rotation as the values a pass starts from.
         */
        void storeOriginals() {
            startingStartTrim = startTrim;
            startingEndTrim = endTrim;
            startingRotation = rotation;
        }

        /**
         * Zeroes both the stored starting values and the live ones; equal trims draw a sweep of
         * zero.
         */
        void resetOriginals() {
            startingStartTrim = 0;
            startingEndTrim = 0;
            startingRotation = 0;
            setStartTrim(0);
            setEndTrim(0);
            setRotation(0);
        }

        void setStartTrim(float startTrim) {
            this.startTrim = startTrim;
            invalidate();
        }

        float getStartTrim() {
            return startTrim;
        }

        void setEndTrim(float endTrim) {
            this.endTrim = endTrim;
            invalidate();
        }

        float getEndTrim() {
            return endTrim;
        }

        void setRotation(float rotation) {
            this.rotation = rotation;
            invalidate();
        }

        float getStartingStartTrim() {
            return startingStartTrim;
        }

        float getStartingEndTrim() {
            return startingEndTrim;
        }

        float getStartingRotation() {
            return startingRotation;
        }

        float getStrokeWidth() {
            return strokeWidth;
        }

        void setStrokeWidth(float strokeWidth) {
            this.strokeWidth = strokeWidth;
            invalidate();
        }

        float getCenterRadius() {
            return centerRadius;
        }

        void setCenterRadius(float centerRadius) {
            this.centerRadius = centerRadius;
        }

        void setShowArrow(boolean showArrow) {
            if (this.showArrow != showArrow) {
                this.showArrow = showArrow;
                invalidate();
            }
        }

        /**
         * Does not invalidate; the drawable's setAlpha does that after calling this.
         */
        void setAlpha(int alpha) {
            this.alpha = alpha;
        }

        int getAlpha() {
            return alpha;
        }

        /**
         * The argument is not used, since ringCallback invalidates the owning drawable whatever it
         * receives.
         */
        private void invalidate() {
            callback.invalidateDrawable(null);
        }
    }

    final View parent;
    final Ring ring;
    Animation animation;
    /** Passes run since the animation started (0..4): the ring turns a fifth of 720 degrees a pass. */
    float rotationCount;
    /** Set by stop(): the current pass ends the animation. */
    boolean finishing;
    private float rotation;
    private final int size;

    private final Drawable.Callback ringCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable d) {
            invalidateSelf();
        }

        @Override
        public void scheduleDrawable(Drawable d, Runnable what, long when) {
            scheduleSelf(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable d, Runnable what) {
            unscheduleSelf(what);
        }
    };

    public MaterialProgressDrawable(Context context, View parent) {
        this.parent = parent;
        float density = context.getResources().getDisplayMetrics().density;
        // Truncated to whole pixels: at density 1.5, 40 dp gives 60.
        size = (int) (DEFAULT_SIZE_DP * density);
        ring = new Ring(ringCallback);
        ring.setStrokeWidth(STROKE_WIDTH_DP * density);
        ring.setCenterRadius(CENTER_RADIUS_DP * density);
        setupAnimation();
    }

    /**
     * Builds an endlessly restarting pass with a linear interpolator and the repeat listener; its
     * duration is left for start() to set.
     */
    private void setupAnimation() {
        Animation pass = new RingTransformAnimation(this, ring);
        pass.setRepeatCount(Animation.INFINITE);
        pass.setRepeatMode(Animation.RESTART);
        pass.setInterpolator(new LinearInterpolator());
        pass.setAnimationListener(new RingRepeatAnimationListener(this, ring));
        animation = pass;
    }

    public void setColorSchemeColors(int... colors) {
        ring.setColors(colors);
    }

    public void setStartEndTrim(float startAngle, float endAngle) {
        ring.setStartTrim(startAngle);
        ring.setEndTrim(endAngle);
    }

    public void setProgressRotation(float rotation) {
        ring.setRotation(rotation);
    }

    public void showArrow(boolean show) {
        ring.setShowArrow(show);
    }

    /**
     * Rotation of the whole canvas in degrees, separate from the ring's own rotation fraction.
     */
    void setRotation(float rotation) {
        this.rotation = rotation;
        invalidateSelf();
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
        Rect bounds = getBounds();
        // Saving and restoring keeps this rotation from affecting whatever the canvas draws next.
        int saveCount = canvas.save();
        canvas.rotate(rotation, bounds.exactCenterX(), bounds.exactCenterY());
        ring.draw(canvas, bounds);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void setAlpha(int alpha) {
        ring.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return ring.getAlpha();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        ring.paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because the arc covers only part of the bounds and its alpha can be lowered.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        // Resetting lets an animation that ran before begin again from its first frame; the ring's
        // current state is then recorded as the pass's starting point.
        animation.reset();
        ring.storeOriginals();
        finishing = false;
        // Unequal trims mean an arc is visible: the current animation runs for half a pass with
        // RingResetAnimationListener, and the field is then replaced by a fresh full-length spin
        // that is not started here.
        if (ring.getEndTrim() != ring.getStartTrim()) {
            // An arc is already showing (the user pulled): shrink it first, then spin.
            finishing = false;
            animation.setDuration(ANIMATION_DURATION / 2);
            animation.setAnimationListener(new RingResetAnimationListener(this, ring));
            parent.startAnimation(animation);
            animation = createSpinAnimation();
        } else {
            // With no arc showing, the ring is zeroed and a full-length pass starts at once.
            ring.setShowArrow(false);
            ring.resetOriginals();
            animation.setDuration(ANIMATION_DURATION);
            parent.startAnimation(animation);
        }
    }

    private Animation createSpinAnimation() {
        Animation pass = new RingTransformAnimation(this, ring);
        pass.setRepeatCount(Animation.INFINITE);
        pass.setRepeatMode(Animation.RESTART);
        pass.setInterpolator(new LinearInterpolator());
        pass.setDuration(ANIMATION_DURATION);
        pass.setAnimationListener(new RingRepeatAnimationListener(this, ring));
        return pass;
    }

    @Override
    public void stop() {
        // finishing is set before the host's animation is cleared; rotation and trims then return
        // to zero, and a new, unstarted pass replaces the old one so start() can run again.
        finishing = true;
        parent.clearAnimation();
        setRotation(0);
        ring.setShowArrow(false);
        ring.resetOriginals();
        setupAnimation();
    }

    @Override
    public boolean isRunning() {
        // True only between the current animation's first frame and its end; right after stop()
        // the new pass has not started, so this returns false.
        return animation != null && animation.hasStarted() && !animation.hasEnded();
    }
}

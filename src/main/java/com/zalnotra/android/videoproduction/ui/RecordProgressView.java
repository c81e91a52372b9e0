/*
 * Draws a pill-shaped recording progress bar and can drive it with its own animator. currentTime,
 * in milliseconds, is the single input: setCurrentTime or the animator updates it and invalidates,
 * and onDraw recomputes the filled width and colour from it against minDuration and maxDuration.
 * Until currentTime reaches minDuration, a thin marker shows where that minimum lies. When the
 * animator ends, the Callback receives the elapsed time and the bar resets to zero.
 */
package com.zalnotra.android.videoproduction.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

public class RecordProgressView extends FrameLayout implements Animator.AnimatorListener {
    private static final String TAG = "RecordProgressView";

    private Paint bgPaint;
    private Paint progressPaint;
    private Paint minDurationPaint;
    private RectF bgRect;
    private RectF minDurationRect;
    private RectF progressRect;
    /**
     * Overwritten on every draw by checkProgress before anything uses it.
     */
    private float progress = 0.1f;
    /**
     * In milliseconds; setupDuration replaces both. maxDuration must be above zero, since
     * checkProgress and minDurationRatio divide by it.
     */
    private float maxDuration = 30 * 1000;
    private float minDuration = 3 * 1000;
    private float currentTime;
    private boolean reachMilestone;
    private int progressDefaultColor = Color.parseColor("#FF6D2B");
    private int progressColor = Color.parseColor("#38BFC5");
    private float rx;
    private float ry;
    private ObjectAnimator animator;
    private Callback callback;

    /**
     * For example, currentTime 1500 with maxDuration 30000 on a 600 px view gives progress 0.05
     * and a 30 px fill in progressDefaultColor; from 3000 ms on, the fill switches to
     * progressColor.
     */
    private void checkProgress() {
        progress = currentTime / maxDuration;
        progressRect.set(0, 0, getWidth() * progress, getHeight());
        reachMilestone = currentTime >= minDuration;
        progressPaint.setColor(reachMilestone ? progressColor : progressDefaultColor);
    }

    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    private int getMinDurationWidth() {
        return dpToPx(2);
    }

    private void init(Context context) {
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(Color.parseColor("#333333"));

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(Color.parseColor("#FF6D2B"));

        minDurationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        minDurationPaint.setColor(Color.WHITE);

        // A FrameLayout, as a ViewGroup, skips onDraw unless this flag is cleared.
        setWillNotDraw(false);

        bgRect = new RectF();
        progressRect = new RectF();
        minDurationRect = new RectF();
    }

    private float minDurationRatio() {
        return minDuration / (maxDuration);
    }

    public RecordProgressView(Context context) {
        this(context, null);
    }

    public RecordProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    public float getCurrentTime() {
        return currentTime;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (callback != null) {
            callback.onFinished((long) currentTime);
        }
        setCurrentTime(0);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(bgRect, rx, ry, bgPaint);
        // Recomputed on every draw, so the fill follows both the latest currentTime and the
        // laid-out width.
        checkProgress();
        canvas.drawRoundRect(progressRect, rx, ry, progressPaint);
        if (!reachMilestone) {
            // With the defaults on a 600 px view, the marker starts at 600 * 3000 / 30000 = 60 px
            // and is 2 dp wide.
            minDurationRect.set(getWidth() * minDurationRatio(), 0,
                    getWidth() * minDurationRatio() + getMinDurationWidth(), getHeight());
            canvas.drawRect(minDurationRect, minDurationPaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        bgRect.set(0, 0, getWidth(), getHeight());
        // Radii of half the height turn both ends into semicircles; the fill uses the same radii.
        rx = getHeight() / 2.0f;
        ry = getHeight() / 2.0f;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setCurrentTime(float currentTime) {
        this.currentTime = currentTime;
        invalidate();
    }

    public void setupDuration(long minDuration, long maxDuration) {
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
        invalidate();
    }

    public void startAnimation() {
        if (animator == null) {
            // The property name binds to setCurrentTime by reflection. The interpolator returns
            // maxDuration times the elapsed fraction, and the 0-to-1 float range passes that
            // through unchanged, so currentTime equals elapsed milliseconds: 15000 at 15 s of
            // 30000.
            animator = ObjectAnimator.ofFloat(this, "currentTime", 0, 1);
            animator.setInterpolator(new TimeInterpolator() {
                @Override
                public float getInterpolation(float input) {
                    return maxDuration * input;
                }
            });
            // Set only when the animator is first created, so setupDuration belongs before the
            // first startAnimation.
            animator.setDuration((long) maxDuration);
            animator.addListener(this);
        }
        animator.start();
    }


    public interface Callback {
        void onFinished(long duration);
    }
}

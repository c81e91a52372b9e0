/*
 * Draws three coloured dots in equal thirds of the view, each radius pulsing between half and full
 * size. A repeating 900 ms linear animator moves phase from 0 to 1 and invalidates on every frame;
 * onDraw turns phase into the three radii. Stopping cancels and drops the animator and resets
 * phase, and detaching from the window stops it too.
 */
package com.zalnotra.android.uikit.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The app's loading indicator: three dots whose sizes pulse one after the other while loading
 * runs (startLoading/stopLoading and their other names).
 */
public class LazLoadingBar extends View {
    private static final int[] COLORS = {0xFFFE4960, 0xFFFFA02E, 0xFF2E8BFF};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float phase;

    public LazLoadingBar(Context context) {
        this(context, null);
    }

    public LazLoadingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LazLoadingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.GRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 40x12 dp; resolveSize keeps that unless the parent's spec is exact or smaller.
        int w = resolveSize((int) (40 * density), widthMeasureSpec);
        int h = resolveSize((int) (12 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        // Dot centres sit at w/6, w/2 and 5w/6, so a radius of at most w/6 keeps dots apart and at
        // most h/2 keeps them inside the height.
        float maxR = Math.min(w / 6f, h / 2f);
        for (int i = 0; i < 3; i++) {
            float t = (phase + i / 3f) % 1f;
            // Each dot lags by a third of a cycle, and the absolute sine maps t to a scale of 0.5
            // to 1. At phase 0 the scales are 0.5, about 0.93 and about 0.93.
            float scale = 0.5f + 0.5f * (float) Math.abs(Math.sin(Math.PI * t));
            paint.setColor(COLORS[i]);
            canvas.drawCircle(w * (2 * i + 1) / 6f, h / 2f, maxR * scale, paint);
        }
    }

    public boolean isLoading() {
        return animator != null && animator.isRunning();
    }

    public void startLoadingAnimation() {
        setVisibility(VISIBLE);
        // Made visible even when already running; the early return keeps a second animator from
        // starting.
        if (isLoading()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(900);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopLoadingAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        phase = 0f;
        invalidate();
    }

    public void startLoading() {
        startLoadingAnimation();
    }

    public void stopLoading() {
        stopLoadingAnimation();
    }

    public void start() {
        startLoadingAnimation();
    }

    public void stop() {
        stopLoadingAnimation();
    }

    /** Same as startLoading. */
    public void a() {
        startLoadingAnimation();
    }

    /** Same as stopLoading. */
    public void b() {
        stopLoadingAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoadingAnimation();
        super.onDetachedFromWindow();
    }
}

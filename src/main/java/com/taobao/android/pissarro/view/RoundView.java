/*
 * Draws a circle that is an outlined ring when unchecked and a filled disc when checked, sized
 * from a styled radius and stroke width. Changing the radius shows the view, animates the circle
 * over 250 ms, then after DELAYMILLIS hides it with a fade through the overridden setVisibility. A
 * main-looper Handler holds the pending hide so a later radius change can cancel it. One Paint is
 * shared and reconfigured on every draw from mChecked.
 */
package com.taobao.android.pissarro.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.zalnotra.msg.ui.sendmessage.SendMessageHelper;

public class RoundView extends View implements Checkable {

    /**
     * Delay between the end of a radius animation and the fade that hides the view.
     */
    public static final long DELAYMILLIS = 1000;
    private Handler mHandler;
    /**
     * Radius and stroke are in pixels; the initial stroke of 1 is replaced in the constructor.
     */
    private int mFillColor, mRingColor, mRadius, mStrokeWidth = 1;
    private Paint mPaint;
    private boolean mChecked;
    /**
     * Posted on mHandler after a resize and removed in setRadius, so rapid resizes keep the view
     * shown.
     */
    private Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };

    public RoundView(Context context) {
        this(context, null);
    }

    public RoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHandler = new Handler(Looper.getMainLooper());
        float density = context.getResources().getDisplayMetrics().density;

        // Indices 0 to 3 are positions in roundImageAttrs; radius falls back to 7.5 dp and stroke
        // to 1 dp, e.g. 15 px and 2 px at density 2.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, SendMessageHelper.roundImageAttrs);
        mFillColor = typedArray.getColor(0, Color.parseColor("#FF5000"));
        mRingColor = typedArray.getColor(2, Color.WHITE);
        mRadius = typedArray.getDimensionPixelOffset(1, (int) (density * 7.5));
        mStrokeWidth = typedArray.getDimensionPixelOffset(3, (int) (density * 1));
        // Values must be read before recycling, since the array returns to a pool.
        typedArray.recycle();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mRingColor);
        mPaint.setStrokeWidth(mStrokeWidth);
    }

    /**
     * Uses the spec size only for EXACTLY; for AT_MOST and UNSPECIFIED it returns size unchanged,
     * without clamping to the AT_MOST limit.
     */
    public static int getDefaultSize(int size, int measureSpec) {
        int result = size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                result = size;
                break;
        }
        return result;
    }

    /**
     * Bypasses the overridden setVisibility so no fade runs; used when the fade-out ends.
     */
    public void callSuperVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public int getColor() {
        return mFillColor;
    }

    public int getFillColor() {
        return mFillColor;
    }

    /**
     * Outer radius including the stroke, e.g. 15 + 2 = 17 px with the defaults at density 2.
     */
    public int getRadius() {
        return mRadius + mStrokeWidth;
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shared Paint is reset on each draw because its style and color depend on the checked
        // state.
        if (mChecked) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mFillColor);
        } else {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mRingColor);
        }
        // The stroke is centered on the circle's edge, so an unchecked ring reaches half a stroke
        // beyond mRadius.
        canvas.drawCircle(getWidth() * 1.0f / 2, getHeight() * 1.0f / 2, mRadius, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Padding plus diameter plus two strokes; with no padding and defaults at density 2 that
        // is 30 + 4 = 34 px.
        int minW = getPaddingLeft() + mRadius * 2 + mStrokeWidth * 2 + getPaddingRight();
        int minH = getPaddingTop() + mRadius * 2 + mStrokeWidth * 2 + getPaddingBottom();
        int w = getDefaultSize(minW, widthMeasureSpec);
        int h = getDefaultSize(minH, heightMeasureSpec);
        // Both dimensions take the larger side, so the view is always square.
        int minSize = Math.max(w, h);
        setMeasuredDimension(minSize, minSize);
    }

    @Override
    public void setChecked(boolean checked) {
        // Redraws only when the state actually changes.
        if (mChecked != checked) {
            mChecked = checked;
            invalidate();
        }
    }

    public void setRadius(int radius) {
        if (mRadius != radius) {
            // Cancels any pending hide so the view stays visible through this animation.
            mHandler.removeCallbacks(mHideRunnable);
            setVisibility(View.VISIBLE);
            ValueAnimator valueAnimator = ValueAnimator.ofInt(mRadius, radius);
            valueAnimator.setDuration(250);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Only invalidates each frame, so the drawn circle changes while the measured
                    // size stays as last measured.
                    mRadius = (int) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Schedules the fade-out DELAYMILLIS after the resize settles.
                    mHandler.postDelayed(mHideRunnable, DELAYMILLIS);
                }
            });
            valueAnimator.start();
        }
    }

    @Override
    public void setVisibility(final int visibility) {
        // Requests matching the current visibility are ignored; during a fade-out this is still
        // VISIBLE.
        if (visibility == getVisibility()) {
            return;
        }
        if (visibility == View.VISIBLE) {
            // A zero-length animation sets alpha back to 1 at once, undoing an earlier fade,
            // before showing.
            final ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(this,
                    "alpha", 0f, 1f);
            fadeAnim.setDuration(0);
            fadeAnim.start();
            callSuperVisibility(visibility);
        } else if (visibility == View.GONE) {
            // Fades alpha to 0 over 250 ms and applies GONE only when it ends; other values such
            // as INVISIBLE change nothing.
            final ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(this,
                    "alpha", 1f, 0f);
            fadeAnim.setDuration(250);
            fadeAnim.start();
            fadeAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    callSuperVisibility(visibility);
                }
            });
        }
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

}

/*
 * A draggable two-thumb range selector that picks a span between absoluteMinValuePrim and
 * absoluteMaxValuePrim. The selection is stored as two fractions from 0 to 1. A touch first picks
 * a thumb in evalPressedThumb. trackTouchEvent then turns the finger x into a fraction through
 * screenToNormalized, which keeps the thumbs at least min_cut_time apart in pixels, and the
 * clamping setters store it and invalidate. onDraw draws the edge lines and thumbs and reports the
 * span, and touch handling calls the listeners with action codes 0 on down, 1 on up and 2 on move.
 */
package com.zalnotra.android.videoproduction.ui.seekLine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;

import com.zalnotra.android.videoproduction.R;

import java.text.DecimalFormat;

public class RangeSeekBar extends View {
    private static final String TAG = RangeSeekBar.class.getSimpleName();
    /**
     * mActivePointerId starts at this value and keeps it until the first ACTION_DOWN stores a real
     * pointer id.
     */
    public static final int INVALID_POINTER_ID = 255;
    /**
     * The mask and shift pull the pointer index out of a pointer action: for action 262, (262 &
     * 65280) >> 8 = 256 >> 8 = 1.
     */
    public static final int ACTION_POINTER_INDEX_MASK = 65280;
    public static final int ACTION_POINTER_INDEX_SHIFT = 8;
    /**
     * Every constructor sets this to 0, so dividing by width - padding in screenToNormalized is
     * the same as dividing by the view width.
     */
    private final float padding;
    private Bitmap mBitmapBlack;
    private Bitmap mBitmapPro;
    private Bitmap thumbImageLeft;
    private Bitmap thumbImageRight;
    private Bitmap thumbPressedImage;
    /**
     * Hit tolerance around a thumb, set in init to 2 * imageW / 3 with integer division; for
     * imageW 36 this gives 24 px.
     */
    private float thumbHalfWidth;
    /**
     * Holds the save count from saveLayer so drawThumb can restore the canvas to exactly that
     * level.
     */
    int sc;
    private int thumbWidth;
    /**
     * Vertical offset of the unpressed thumbs and of the top edge line; it stays 0 here.
     */
    private float thumbPaddingTop = 0f;
    private float thumbPressPaddingTop = 0f;
    private Paint paint;
    private Paint rectPaint;
    private RectF rectF;

    boolean touchEnable = true;
    private boolean isTouchDown;

    /**
     * Range bounds in the units returned by getSelectedMinValue and getSelectedMaxValue; they are
     * set by the range constructor or the setters.
     */
    private double absoluteMinValuePrim;
    private double absoluteMaxValuePrim;
    /**
     * The setters keep 0 <= normalizedMinValue <= normalizedMaxValue <= 1.
     */
    private double normalizedMinValue = 0d;
    private double normalizedMaxValue = 1d;
    /**
     * Smallest span allowed between the thumbs, in range units; screenToNormalized converts it to
     * a pixel gap.
     */
    private long min_cut_time = 3000;
    /**
     * Time fractions that screenToNormalized works out over the width minus two thumb widths; they
     * are saved and restored with the instance state.
     */
    private double normalizedMinValueTime = 0;
    private double normalizedMaxValueTime = 1;


    private Matrix pro_mx;
    private Matrix mx;
    /**
     * Set on ACTION_DOWN to the thumb under the finger and cleared on ACTION_UP; moves with no
     * thumb pressed are ignored.
     */
    private Thumb pressedThumb;
    private boolean notifyWhileDragging;
    private OnRangeSeekBarChangeListener listener;
    private OnDurationChangedListener onDurationChangedListener;

    private float mDownMotionX;
    private int mScaledTouchSlop;
    private boolean mIsDragging;
    /**
     * The pointer whose x moves the thumb; pointer down and secondary pointer up events switch it.
     */
    private int mActivePointerId = 255;
    /**
     * Smallest pixel gap between the thumbs, recomputed from min_cut_time on each
     * screenToNormalized call.
     */
    private double min_width = 1;
    /**
     * Set true when screenToNormalized had to clamp a thumb at the minimum gap or width limit, and
     * passed to the listener.
     */
    private boolean isMin = false;
    /**
     * Divides absoluteMaxValuePrim when the minimum gap is converted to pixels, so a higher speed
     * widens the gap.
     */
    double mSpeed = 1;
    boolean shouldShowTime;


    public RangeSeekBar(final Context context) {
        super(context);
        pro_mx = new Matrix();
        mx = new Matrix();
        rectF = new RectF();
        padding = (float) 0;
    }

    public RangeSeekBar(final Context context, long min, long max) {
        super(context);
        pro_mx = new Matrix();
        mx = new Matrix();
        rectF = new RectF();
        this.absoluteMinValuePrim = min;
        this.absoluteMaxValuePrim = max;
        padding = (float) 0;
        setFocusable(true);
        setFocusableInTouchMode(true);
        // This constructor and the AttributeSet constructor call init, which loads the bitmaps and
        // paints that onDraw and drawThumb read.
        init(context);
    }

    public RangeSeekBar(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        pro_mx = new Matrix();
        mx = new Matrix();
        rectF = new RectF();
        padding = (float) 0;
        init(context);
    }

    public RangeSeekBar(final Context context, @Nullable final AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pro_mx = new Matrix();
        mx = new Matrix();
        rectF = new RectF();
        padding = (float) 0;
    }


    /**
     * Only posts a redraw to run after pending UI work; the stored selection is not changed here.
     */
    public void setNormalizedInMaxValue(float v) {
        post(new Runnable() {
            @Override
            public void run() {
                postInvalidate();
            }
        });
    }

    /**
     * Posted so that it runs after layout: before that getWidth is 0 and screenToNormalized would
     * return 0 for both thumbs. When notifyWhileDragging is on, it sends action 0 and then 1 with
     * redraw true, like a down followed by an up.
     */
    public void setNormalizedInValue(float v1, float v2) {
        this.post(new Runnable() {
            @Override
            public void run() {
                // The min is clamped against the old max first, and the max is then clamped
                // against the new min, so min never passes max.
                normalizedMinValue = Math.max(0d, Math.min(1d, Math.min(screenToNormalized(v1, 0), normalizedMaxValue)));
                normalizedMaxValue = Math.max(0d, Math.min(1d, Math.max(screenToNormalized(v2, 1), normalizedMinValue)));
                postInvalidate();
                if (notifyWhileDragging && listener != null) {
                    listener.onRangeSeekBarValuesChanged(RangeSeekBar.this, getSelectedMinValue(), getSelectedMaxValue(),
                            0, isMin, pressedThumb, true);
                    listener.onRangeSeekBarValuesChanged(RangeSeekBar.this, getSelectedMinValue(), getSelectedMaxValue(),
                            1, isMin, pressedThumb, true);
                }
            }
        });
    }

    /**
     * Loads both thumb images and scales them to a fixed dp size, then derives the thumb widths
     * used for hit testing and layout, and builds the paints.
     */
    private void init(Context context) {
        mScaledTouchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();

        thumbImageLeft = BitmapFactory.decodeResource(getResources(), R.drawable.vp_ic_clip_left);
        thumbImageRight = BitmapFactory.decodeResource(getResources(), R.drawable.vp_ic_clip_right);

        int bitmapWidth = thumbImageLeft.getWidth();
        int bitmapHeight = thumbImageLeft.getHeight();

        int imageW = dip2px(12);
        int imageH = dip2px(45);
        Matrix matrix = new Matrix();
        // The scale factors map the source bitmap onto the target size; for a 24 px wide source
        // and imageW 36 the x scale is 1.5. The right thumb reuses the left thumb's size.
        matrix.postScale(imageW * 1f / bitmapWidth, imageH * 1f / bitmapHeight);
        thumbImageLeft = Bitmap.createBitmap(thumbImageLeft, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
        thumbImageRight = Bitmap.createBitmap(thumbImageRight, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
        // The pressed image is the left thumb image, so a pressed thumb looks like the left one.
        thumbPressedImage = thumbImageLeft;

        thumbWidth = imageW;
        thumbHalfWidth = 2 * imageW / 3;

        mBitmapBlack = BitmapFactory.decodeResource(getResources(), R.drawable.lf_upload_overlay_black);
        mBitmapPro = BitmapFactory.decodeResource(getResources(), R.drawable.lf_upload_overlay_trans);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setColor(Color.parseColor("#1B5EE2"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width;
        final int height;

        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = 300;
        } else {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }

        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = 120;
        } else {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        float w1 = ((getWidth() - getPaddingRight()) - padding) / (float) mBitmapPro.getWidth();
        float left = normalizedToScreen(normalizedMinValue);
        float right = normalizedToScreen(normalizedMaxValue);
        float w = (right - left) / (float) mBitmapPro.getWidth();
        // Writing the test as !(w > 0) also stops drawing when w is NaN, as well as when the
        // selection has no width.
        if (!(w > 0)) {
            return;
        }
        try {
            pro_mx.reset();
            pro_mx.postScale(w, 1);
            mx.reset();
            mx.postScale(w1, 1);
            paint.setAlpha(76);
            rectF.set(left, 0, right, getHeight());
            float baselineY = paint.getFontMetrics().bottom;
            float centerY = rectF.centerY();
            paint.setColor(Color.WHITE);
            paint.setAlpha(255);
            paint.setTextSize(50);
            // The span divided by 1000 is reported on every draw, so the listener also fires after
            // programmatic changes that invalidate.
            float invisibleDuration = ((float) getSelectedMaxValue() - getSelectedMinValue()) / 1000f;
            if (onDurationChangedListener != null) {
                onDurationChangedListener.onDurationChanged(invisibleDuration);
            }

            // Top and bottom 1 dp lines join the inner edges of the two thumbs, inset by 12 dp,
            // which is the thumb width set in init.
            canvas.drawRect(left + dip2px(12), thumbPaddingTop, right - dip2px(12), thumbPaddingTop + dip2px(1), rectPaint);
            canvas.drawRect(left + dip2px(12), getHeight() - dip2px(1), right - dip2px(12), getHeight(), rectPaint);


            // The left thumb is drawn with its left edge at the min position, and the right thumb
            // with its right edge at the max position.
            drawThumb(normalizedToScreen(normalizedMinValue), false, canvas, true, left, right);
            drawThumb(normalizedToScreen(normalizedMaxValue), false, canvas, false, left, right);

        } catch (Exception e) {
            int w2 = mBitmapPro.getWidth();
            int h = mBitmapPro.getHeight();
        }
    }

    /**
     * The right thumb is shifted left by thumbWidth so that it sits inside the selection. The
     * layer saved to the bitmap's bounds is restored right after drawing.
     */
    private void drawThumb(float screenCoord, boolean pressed, Canvas canvas, boolean isLeft, float left, float right) {

        float x = screenCoord - (isLeft ? 0 : thumbWidth);
        float w = pressed ? thumbPressPaddingTop : thumbPaddingTop;
        Bitmap buttonToDraw;
        if (pressed) {
            buttonToDraw = thumbPressedImage;
        } else if (isLeft) {
            buttonToDraw = thumbImageLeft;
        } else {
            buttonToDraw = thumbImageRight;
        }
        sc = canvas.saveLayer(x, w, x + buttonToDraw.getWidth(), w + buttonToDraw.getHeight(), null, Canvas.ALL_SAVE_FLAG);

        canvas.drawBitmap(buttonToDraw, x, w, paint);
        canvas.restoreToCount(sc);
    }


    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("SUPER", super.onSaveInstanceState());
        bundle.putDouble("MIN", normalizedMinValue);
        bundle.putDouble("MAX", normalizedMaxValue);
        bundle.putDouble("MIN_TIME", normalizedMinValueTime);
        bundle.putDouble("MAX_TIME", normalizedMaxValueTime);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable parcel) {
        // This cast only holds for the Bundle that onSaveInstanceState built, with the keys
        // written there.
        final Bundle bundle = (Bundle) parcel;
        super.onRestoreInstanceState(bundle.getParcelable("SUPER"));
        normalizedMinValue = bundle.getDouble("MIN");
        normalizedMaxValue = bundle.getDouble("MAX");
        normalizedMinValueTime = bundle.getDouble("MIN_TIME");
        normalizedMaxValueTime = bundle.getDouble("MAX_TIME");
    }


    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (!touchEnable) {
            return false;
        }
        if (isTouchDown) {
            return super.onTouchEvent(event);
        }
        if (event.getPointerCount() > 1) {
            return super.onTouchEvent(event);
        }

        if (!isEnabled()) {
            return false;
        }
        //如果总的时间不足最小剪裁时间，则不能选中
        if (absoluteMaxValuePrim <= min_cut_time) {
            if (listener != null) {
                // Reports the smaller of min_cut_time and the current selected span, and then lets
                // the superclass handle the event.
                listener.onReachMin(Math.min(min_cut_time, getSelectedMaxValue() - getSelectedMinValue()));
            }
            return super.onTouchEvent(event);
        }

        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Takes the most recent pointer; with a single pointer this is index 0.
                int index = event.getPointerCount() - 1;
                mDownMotionX = event.getX(event.findPointerIndex(mActivePointerId = event.getPointerId(index)));

                pressedThumb = evalPressedThumb(mDownMotionX);
                if (pressedThumb == null) { //落点不在滑块上，不处理事件
                    return super.onTouchEvent(event);
                }
                // From here the thumb is pressed, dragging is on, it jumps to the finger, the
                // parent is told not to intercept, and the listener gets action 0.
                setPressed(true);
                onStartTrackingTouch();
                trackTouchEvent(event);
                attemptClaimDrag();
                if (listener != null) {
                    listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue(),
                            0, isMin, pressedThumb, false);
                }
                break;

            case MotionEvent.ACTION_UP:
                // A tap with no drag still runs one start, track and stop cycle, so the thumb
                // snaps to where the finger was lifted.
                if (mIsDragging) {
                    trackTouchEvent(event);
                    onStopTrackingTouch();
                    setPressed(false);
                } else {
                    onStartTrackingTouch();
                    trackTouchEvent(event);
                    onStopTrackingTouch();
                }

                invalidate();
                if (listener != null) {
                    listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue(),
                            1, isMin, pressedThumb, false);
                }
                // Clearing the thumb makes later moves do nothing until the next ACTION_DOWN picks
                // a thumb.
                pressedThumb = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb == null) {
                    break;
                }
                if (mIsDragging) {
                    trackTouchEvent(event);
                } else {
                    // Dragging starts only after the finger passes the touch slop: with slop 16
                    // and a down at x 100, a move to 110 is ignored and a move to 120 starts the
                    // drag.
                    final int pointerIndex = event.findPointerIndex(mActivePointerId);
                    final float x = event.getX(pointerIndex);

                    if (Math.abs(x - mDownMotionX) > mScaledTouchSlop) {
                        setPressed(true);
                        invalidate();
                        onStartTrackingTouch();
                        trackTouchEvent(event);
                        attemptClaimDrag();
                    }
                }
                if (notifyWhileDragging && listener != null) {
                    listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue(),
                            2, isMin, pressedThumb, false);
                }
                // The span is reported on each move, even while the slop is not yet passed.
                float invisibleDuration = ((float) getSelectedMaxValue() - getSelectedMinValue()) / 1000f;
                if (onDurationChangedListener != null) {
                    onDurationChangedListener.onDurationChanged(invisibleDuration);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                if (mIsDragging) {
                    onStopTrackingTouch();
                    setPressed(false);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A new finger becomes the active pointer and resets the down x, but
                // trackTouchEvent ignores events that carry more than one pointer.
                final int indexx = event.getPointerCount() - 1;
                mDownMotionX = event.getX(indexx);
                mActivePointerId = event.getPointerId(indexx);
                invalidate();
                break;

            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(event);
                invalidate();
                break;

        }
        return true;
    }


    /**
     * Assumes two pointers, so the remaining one is at index 1 when index 0 lifts and at index 0
     * otherwise.
     */
    private void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = (ev.getAction() & ACTION_POINTER_INDEX_MASK) >> ACTION_POINTER_INDEX_SHIFT;

        final int pointerId = ev.getPointerId(pointerIndex);
        //当前操作的手指抬起时
        if (pointerId == mActivePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mDownMotionX = ev.getX(newPointerIndex);
            //将操作的手指切换到另外一个手指
            mActivePointerId = ev.getPointerId(newPointerIndex);
        }
    }


    /**
     * Moves only the pressed thumb, mapping MIN to index 0 and MAX to index 1 in
     * screenToNormalized. If reading the active pointer's x throws, the event is dropped and
     * neither thumb moves.
     */
    private void trackTouchEvent(final MotionEvent event) {
        if (event.getPointerCount() > 1) {
            return;
        }
        final int action = event.getAction();
        final float xValue = event.getX();
        final int pointerIndex = event.findPointerIndex(mActivePointerId);
        final float x;
        try {
            x = event.getX(pointerIndex);
        } catch (Exception e) {
            return;
        }

        if (Thumb.MIN.equals(pressedThumb)) {
            setNormalizedMinValue(screenToNormalized(x, 0));
        } else if (Thumb.MAX.equals(pressedThumb)) {
            setNormalizedMaxValue(screenToNormalized(x, 1));
        }
    }


    /**
     * Stops a scrolling parent from taking over the gesture while a thumb is being dragged.
     */
    private void attemptClaimDrag() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    void onStartTrackingTouch() {
        mIsDragging = true;
    }

    void onStopTrackingTouch() {
        mIsDragging = false;
    }


    /**
     * Turns a finger x into a fraction for one thumb, clamped so that the thumbs stay at least
     * min_width px apart. It also updates min_width, isMin and the matching time fraction as side
     * effects, and returns 0 while the view has no width.
     */
    private double screenToNormalized(float screenCoord, int index) {
        int width = getWidth();
        if (width <= 0) {
            return 0d;
        }
        isMin = false;
        double commonRate = (double) screenCoord;
        float left = normalizedToScreen(normalizedMinValue);
        float right = normalizedToScreen(normalizedMaxValue);
        double leftDelta = 0;
        double rightDelta = 0;
        // Worked example: min_cut_time 3000, range 0 to 60000, speed 1, width 1000 gives
        // offsetRatio 0.05 and offsetPx 50. Because the max is not above 300000, min_width =
        // Math.round(50.5) = 51; above that it keeps four decimals instead.
        double offsetRatio = (double) min_cut_time / (absoluteMaxValuePrim / mSpeed - absoluteMinValuePrim);
        double offsetPx = width * offsetRatio;
        min_width = absoluteMaxValuePrim > 300 * 1000 ? Double.parseDouble(new DecimalFormat("0.0000").format(offsetPx)) : Math.round((offsetPx + 0.5)); //四舍五入

        if (index == 0) {  //-------------处理MIN------------
            double leftBarXInScreen = 0;
            double leftBarXInScreenMin = 0;
            // With scale 0 this matches only when the touch is exactly at the left thumb's right
            // edge, and then the thumb keeps its value.
            if (isInThumbRangeLeft(screenCoord, normalizedMinValue, 0)) {
                return normalizedMinValue;
            }
            float leftStableOffset = getWidth() - right >= 0 ? getWidth() - right : 0;
            leftDelta = min_width + leftStableOffset;
            // Because leftStableOffset is the space to the right of the max thumb, this limit
            // equals right - min_width: with right 800 and min_width 51 the left thumb stops at
            // 749.
            double leftBarXInScreenMax = getWidth() - leftDelta;  // 不能大于这个值

            if (commonRate > left) {
                commonRate = commonRate - left + left;
            } else if (commonRate <= left) {
                commonRate = left - (left - commonRate);  //手指在做SEEKBAR时的位置的处理
            }


            if ((commonRate > leftBarXInScreenMax)) { //不超过范围
                isMin = true;
                leftBarXInScreen = leftBarXInScreenMax;  //实际不能大于这个值
            } else leftBarXInScreen = commonRate;

            // A left position closer than two thirds of a thumb width to the start snaps to 0.
            if (leftBarXInScreen < 2 * thumbWidth / 3) {
                leftBarXInScreen = 0;
            }
            // The time fraction measures over width minus both thumbs; with width 1000, thumbWidth
            // 36 and x 464 it is 464 / 928 = 0.5.
            normalizedMinValueTime = Math.max(0, Math.min(1, (leftBarXInScreen - leftBarXInScreenMin) / (width - thumbWidth * 2)));
            return Math.min(1d, Math.max(0d, leftBarXInScreen / (width - padding)));
        } else { //-------------处理MAX------------
            double rightBarXInScreen = 0;
            double rightBarXInScreenMax = 0;
            // With scale 0 this matches only when the touch is exactly at the max position, and
            // then the thumb keeps its value.
            if (isInThumbRange(screenCoord, normalizedMaxValue, 0)) {
                return normalizedMaxValue;
            }
            rightDelta = min_width + left;
            // This is the largest allowed distance from the right edge: with width 1000, left 200
            // and min_width 51 it is 749, so the right thumb cannot go below x 251.
            double rightBarXInScreenMin = (width - rightDelta);

            if (commonRate > right) {
                commonRate = commonRate - right + right;
            } else if (commonRate <= right) {
                commonRate = right - (right - commonRate);  //手指在做SEEKBAR时的位置的处理
            }

            // Works in distance from the right edge, the mirror of the min thumb's logic.
            rightBarXInScreen = getWidth() - commonRate;
            if (rightBarXInScreen > rightBarXInScreenMin) { //超过滑动区域则
                isMin = true;
                commonRate = getWidth() - rightBarXInScreenMin;
                rightBarXInScreen = rightBarXInScreenMin;
            } else {
                rightBarXInScreen = getWidth() - commonRate;
            }

            // A right thumb closer than two thirds of a thumb width to the end snaps to the full
            // width, fraction 1.
            if (rightBarXInScreen < thumbWidth * 2 / 3) {
                commonRate = getWidth();
                rightBarXInScreen = 0;
            }
            normalizedMaxValueTime = Math.min(1, Math.max(0, 1 - (rightBarXInScreen - rightBarXInScreenMax) / (width - thumbWidth * 2)));
            return Math.min(1d, Math.max(0d, commonRate / (width - padding)));
        }
    }

    /**
     * Clamps the value into [0, normalizedMaxValue]: with max at 0.6, a value of 0.8 becomes 0.6
     * and -0.1 becomes 0.
     */
    public void setNormalizedMinValue(double value) {
        normalizedMinValue = Math.max(0d, Math.min(1d, Math.min(value, normalizedMaxValue)));
        invalidate();
    }

    public void setNormalizedMaxValue(double value) {
        normalizedMaxValue = Math.max(0d, Math.min(1d, Math.max(value, normalizedMinValue)));
        invalidate();
    }

    /**
     * Each thumb accepts touches within twice thumbHalfWidth. When both match, a touch on the
     * right half picks MIN and one on the left half picks MAX, so the chosen thumb can move away
     * from the near edge.
     */
    private Thumb evalPressedThumb(float touchX) {
        Thumb result = null;
        boolean minThumbPressed = isInThumbRange(touchX, normalizedMinValue, 2);
        boolean maxThumbPressed = isInThumbRange(touchX, normalizedMaxValue, 2);
        if (minThumbPressed && maxThumbPressed) {
            result = (touchX / getWidth() > 0.5f) ? Thumb.MIN : Thumb.MAX;
        } else if (minThumbPressed) {
            result = Thumb.MIN;
        } else if (maxThumbPressed) {
            result = Thumb.MAX;
        }
        return result;
    }

    private boolean isInThumbRange(final float touchX, final double normalizedThumbValue, double scale) {
        return Math.abs(touchX - normalizedToScreen(normalizedThumbValue)) <= thumbHalfWidth * scale;
    }

    /**
     * Measures from the thumb's right edge, its position plus thumbWidth, because the left thumb
     * image extends right from its position.
     */
    private boolean isInThumbRangeLeft(final float touchX, final double normalizedThumbValue, double scale) {
        return Math.abs(touchX - normalizedToScreen(normalizedThumbValue) - thumbWidth) <= thumbHalfWidth * scale;
    }


    /**
     * Maps a fraction into the padded width: with width 1000 and no padding, 0.25 gives 250.
     */
    private float normalizedToScreen(double normalizedCoord) {
        double ratio = normalizedCoord * (getWidth() - getPaddingLeft() - getPaddingRight());
        return (float) (getPaddingLeft() + ratio);
    }

    /**
     * Track length without the two thumbs, the same span the time fractions divide by.
     */
    private int getValueLength() {
        return getWidth() - thumbWidth * 2;
    }

    /**
     * The result is not clamped here; the setNormalized setters clamp it. With range 0 to 60000, a
     * value of 15000 gives 0.25.
     */
    private double valueToNormalized(long value) {
        if (0 == absoluteMaxValuePrim - absoluteMinValuePrim) {
            return 0d;
        }
        return (value - absoluteMinValuePrim) / (absoluteMaxValuePrim - absoluteMinValuePrim);
    }

    /**
     * Rounds to the nearest pixel: at density 3, 12 dp gives (int)(36.5) = 36.
     */
    public int dip2px(int dipValue) {
        float reSize = getContext().getResources().getDisplayMetrics().density;
        return (int) ((dipValue * reSize) + 0.5f);
    }

    public void setSpeed(double s) {
        mSpeed = s;
    }


    /**
     * The cast truncates toward zero: with range 0 to 60000 and fraction 0.33333, this gives
     * 19999.
     */
    private long normalizedToValue(double normalized) {
        return (long) (absoluteMinValuePrim + normalized * (absoluteMaxValuePrim - absoluteMinValuePrim));
    }

    /**
     * While true, onTouchEvent hands every event to the superclass without moving any thumb.
     */
    public void setTouchDown(boolean touchDown) {
        isTouchDown = touchDown;
    }


    public long getSelectedMinValue() {
        return normalizedToValue(normalizedMinValue);
    }

    public long getSelectedMaxValue() {
        return normalizedToValue(normalizedMaxValue);
    }


    /**
     * A zero-width range puts the min thumb at the start, since valueToNormalized would return 0
     * anyway.
     */
    public void setSelectedMinValue(long value) {
        if (0 == (absoluteMaxValuePrim - absoluteMinValuePrim)) {
            setNormalizedMinValue(0d);
        } else {
            setNormalizedMinValue(valueToNormalized(value));
        }
    }

    /**
     * A zero-width range puts the max thumb at the end, not at the 0 that valueToNormalized would
     * return.
     */
    public void setSelectedMaxValue(long value) {
        if (0 == (absoluteMaxValuePrim - absoluteMinValuePrim)) {
            setNormalizedMaxValue(1d);
        } else {
            setNormalizedMaxValue(valueToNormalized(value));
        }
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setOnDurationChangedListener(OnDurationChangedListener onDurationChangedListener) {
        this.onDurationChangedListener = onDurationChangedListener;
    }

    /**
     * When on, the listener also gets action 2 on each move and the two calls made by
     * setNormalizedInValue.
     */
    public void setNotifyWhileDragging(boolean flag) {
        notifyWhileDragging = flag;
    }

    public boolean isNotifyWhileDragging() {
        return notifyWhileDragging;
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public void setShowTime(boolean showTime) {
        shouldShowTime = showTime;
    }

    /**
     * The stored fractions are not recomputed, so the selected values follow the new range bounds.
     */
    public void setAbsoluteMinValuePrim(double min) {
        absoluteMinValuePrim = min;
    }

    public void setAbsoluteMaxValuePrim(double max) {
        absoluteMaxValuePrim = max;
    }

    /**
     * Also decides whether touches are accepted at all: a range max at or below this value blocks
     * selection.
     */
    public void setMin_cut_time(long min_cut_time) {
        this.min_cut_time = min_cut_time;
    }


    public static enum Thumb {
        MIN, MAX
    }


    /**
     * Gets the selected span divided by 1000 on every draw and every move event.
     */
    public interface OnDurationChangedListener {
        void onDurationChanged(float durationTime);
    }

    /**
     * The action is 0 on down, 1 on up and 2 on move; redraw is true only for calls from
     * setNormalizedInValue.
     */
    public interface OnRangeSeekBarChangeListener {
        void onRangeSeekBarValuesChanged(RangeSeekBar bar, long minValue, long maxValue, int action, boolean isMin,
                                         Thumb pressedThumb, boolean redraw);

        /**
         * Called instead of moving a thumb when the whole range is no longer than min_cut_time.
         */
        void onReachMin(long minValue);
    }


}

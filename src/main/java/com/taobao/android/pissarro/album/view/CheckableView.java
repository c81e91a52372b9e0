/*
 * Round check view with two looks. Unchecked, it shows a translucent filled circle, a border ring
 * and a tick drawable. Checked, it fills the circle with the check colour and shows either the
 * tick (TYPE_NORMAL) or a number (TYPE_NUMBER). The constructor reads all sizes and colours once
 * from styled attributes, scaled by screen density. The view always measures square. toggle,
 * setCheckedWithAnimation and setNumberWithAnimation add a short scale bounce. setNumber also
 * marks the view checked, while unchecking resets the number to -1.
 */
package com.taobao.android.pissarro.album.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.zalnotra.msg.ui.sendmessage.SendMessageHelper;
import com.zaldelio.android.R;

public class CheckableView extends View implements Checkable {

    /**
     * This default and the other dp defaults are multiplied by mDensity in the constructor, e.g.
     * 14 at density 3 gives 42 px.
     */
    public static final int DEFAULT_TEXT_SIZE = 14;

    private static final float DEFAULT_STROKE_WIDTH = 1.5f;

    public static final int TYPE_NORMAL = 0;

    public static final int TYPE_NUMBER = 1;

    /**
     * Side of the tick drawable's square in dp; see getTickRect.
     */
    private static final int CONTENT_SIZE = 16;

    /**
     * Measured size in dp on any axis whose spec is not EXACTLY.
     */
    private static final int DEFAULT_VIEW_SIZE = 30;

    private float mDensity;

    private Paint mStrokePaint;

    private Paint mDefaultBgPaint;

    private Paint mCheckBgPaint;

    private boolean mChecked;

    private int mRadius;

    private float mBorderWidth;

    private int mBorderColor = Color.WHITE;

    private int mCheckBackgroundColor = Color.parseColor("#ff5000");

    private int mUnCheckbgColor = Color.parseColor("#33d8d8d8");

    private Drawable mCheckDrawable;

    private TextPaint mTextPaint;

    private int mTextSize;

    private int mTextColor;

    public static final int DEFAULT_RADIUS = 10;

    /**
     * -1 means no number; in TYPE_NUMBER mode onDraw then leaves the checked circle empty.
     */
    private int mNumber = -1;

    private int mType;

    /**
     * Computed from the width on first use and cached after that, so later size changes don't move
     * the tick.
     */
    private Rect mCheckRect;

    private boolean mEnabled = true;

    public CheckableView(Context context) {
        this(context, null);
    }

    public CheckableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = context.getResources().getDisplayMetrics().density;

        // Attributes are read by index: 0 checked colour, 1 border colour, 2 border width, 3
        // radius, 4 type, 5 text colour, 6 text size, 7 unchecked colour.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, SendMessageHelper.checkBoxAttrs);
        mBorderColor = typedArray.getColor(1, Color.WHITE);
        mBorderWidth = typedArray.getDimensionPixelOffset(2, (int) (DEFAULT_STROKE_WIDTH * mDensity));
        mRadius = typedArray.getDimensionPixelOffset(3, (int) (DEFAULT_RADIUS * mDensity));
        mType = typedArray.getInt(4, TYPE_NORMAL);
        mTextSize = typedArray.getDimensionPixelSize(6, (int) (mDensity * DEFAULT_TEXT_SIZE));
        mTextColor = typedArray.getColor(5, Color.WHITE);
        mCheckBackgroundColor = typedArray.getColor(0, mCheckBackgroundColor);
        mUnCheckbgColor = typedArray.getColor(7, mUnCheckbgColor);
        typedArray.recycle();

        mStrokePaint = new Paint();
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setDither(true);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        // SRC_OVER is ordinary alpha blending, so the ring is drawn over the filled circle beneath
        // it.
        mStrokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        mStrokePaint.setStrokeWidth(mBorderWidth);
        mStrokePaint.setColor(mBorderColor);

        mDefaultBgPaint = new Paint();
        mDefaultBgPaint.setAntiAlias(true);
        mDefaultBgPaint.setDither(true);
        mDefaultBgPaint.setStyle(Paint.Style.FILL);
        mDefaultBgPaint.setColor(mUnCheckbgColor);

        mCheckBgPaint = new Paint();
        mCheckBgPaint.setAntiAlias(true);
        mCheckBgPaint.setStyle(Paint.Style.FILL);
        mCheckBgPaint.setColor(mCheckBackgroundColor);
        mCheckBgPaint.setDither(true);

        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);

        mCheckDrawable = context.getResources().getDrawable(R.drawable.pissarro_check, context.getTheme());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        if (mChecked) {
            canvas.drawCircle(cx, cy, mRadius, mCheckBgPaint);
            switch (mType) {
                case TYPE_NUMBER:
                    if (mNumber != -1) {
                        String text = String.valueOf(mNumber);
                        // Centres the text. left is half the leftover width. Because ascent is
                        // negative, (height - descent - ascent) / 2 places the baseline so the
                        // glyph box is vertically centred, e.g. height 90, ascent -30 and descent
                        // 8 give baseline 56.
                        int left = (int) (canvas.getWidth() - mTextPaint.measureText(text)) / 2;
                        int baseline = (int) (canvas.getHeight() - mTextPaint.descent() - mTextPaint.ascent()) / 2;
                        canvas.drawText(text, left, baseline, mTextPaint);
                    }
                    break;
                case TYPE_NORMAL:
                    mCheckDrawable.setBounds(getTickRect());
                    mCheckDrawable.draw(canvas);
                    break;
            }
        } else {
            canvas.drawCircle(cx, cy, mRadius, mDefaultBgPaint);
            canvas.drawCircle(cx, cy, mRadius, mStrokePaint);
            mCheckDrawable.setBounds(getTickRect());
            mCheckDrawable.draw(canvas);
        }
        // The disabled state shows as half opacity.
        setAlpha(mEnabled ? 1.0f : 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each axis takes its exact spec size or else the default, and the larger wins, e.g.
        // EXACTLY 40 wide with an AT_MOST height and a default of 90 gives 90x90.
        int defSize = (int) (DEFAULT_VIEW_SIZE * mDensity);
        int maxSize = Math.max(
                getDefaultSize(defSize, widthMeasureSpec),
                getDefaultSize(defSize, heightMeasureSpec)
        );
        setMeasuredDimension(maxSize, maxSize);
    }

    /**
     * Unlike View.getDefaultSize, AT_MOST returns the given default rather than the spec size;
     * only EXACTLY uses the spec size.
     */
    public static int getDefaultSize(int size, int measureSpec) {
        int result = size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
            default:
                result = size;
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

    @Override
    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            invalidate();
        }
        // Runs even when the state is unchanged, so any uncheck resets the number; no redraw
        // happens if the view was already unchecked.
        if (!checked) {
            mNumber = -1;
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
        // The bounce plays only when going from unchecked to checked.
        if (mChecked) {
            triggerBubbleAnimation();
        }
    }

    public void triggerBubbleAnimation() {
        // Key frames rise from half size to 1.3 and settle back at 1, spread evenly over 250 ms.
        float[] scales = {
                0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1f, 1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1f
        };
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", scales);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", scales);
        set.playTogether(scaleX, scaleY);
        set.setDuration(250L);
        set.start();
    }

    public void setCheckedWithAnimation(boolean checked) {
        // Captured before setChecked updates mChecked, so the bounce plays only on a real switch
        // to checked.
        boolean changed = mChecked != checked;
        setChecked(checked);
        if (changed && checked) {
            triggerBubbleAnimation();
        }
    }

    /**
     * Sets mChecked directly instead of calling setChecked, so the new number is kept; an equal
     * number changes nothing, not even the checked flag.
     */
    public void setNumber(int number) {
        if (mNumber != number) {
            mChecked = true;
            mNumber = number;
            invalidate();
        }
    }

    public void setNumberWithAnimation(int number) {
        setNumber(number);
        // The bounce plays even when the number did not change.
        triggerBubbleAnimation();
    }

    private Rect getTickRect() {
        if (mCheckRect == null) {
            // Insets each side so a CONTENT_SIZE-dp square sits centred; width stands in for
            // height because the view measures square. E.g. width 90 at density 3 gives delta 45 -
            // 24 = 21 and a rect from 21 to 69.
            int delta = (int) (getWidth() / 2 - CONTENT_SIZE * mDensity / 2);
            mCheckRect = new Rect(delta, delta, getWidth() - delta, getWidth() - delta);
        }
        return mCheckRect;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The value is kept only in mEnabled; super.setEnabled is not called here, and onDraw
        // turns the flag into alpha 1 or 0.5.
        if (mEnabled != enabled) {
            mEnabled = enabled;
            invalidate();
        }
    }
}

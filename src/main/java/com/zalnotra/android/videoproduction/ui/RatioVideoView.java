/*
 * A VideoView whose measured height comes from the offered width times mRatioFactor, so by default
 * it is a tall frame about 16/9 as high as it is wide. The width measure mode is not checked; only
 * its size is used.
 */
package com.zalnotra.android.videoproduction.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

public class RatioVideoView extends VideoView {

    /**
     * Height divided by width; 1.778 makes a 1080 px width ask for 1920 px of height.
     */
    private float mRatioFactor = 1.778f;
    private float RATIO_9_16 = 0.5625f;

    public RatioVideoView(Context context) {
        this(context, null);
    }

    public RatioVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // Unless the height is unspecified, a derived height above the available height is capped
        // to it and width shrinks to keep the ratio.
        int resultHeight = (int) (width * mRatioFactor);
        if (resultHeight > height
                && View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.UNSPECIFIED) {
            resultHeight = height;
            // For example, an offered 1080 by 1600 gives 1920, which is capped to 1600, and the
            // width becomes 1600 / 1.778, which truncates to 899.
            width = (int) (resultHeight * 1.0f / mRatioFactor);
        }
        setMeasuredDimension(width, resultHeight);
    }
}

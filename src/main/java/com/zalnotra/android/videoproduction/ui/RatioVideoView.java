package com.zalnotra.android.videoproduction.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

public class RatioVideoView extends VideoView {

    /**
     * Height is width times this factor, 16:9 portrait; RATIO_9_16 is unused here.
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
        // Spec modes are ignored. If the derived height exceeds the available height, only width
        // shrinks and the result still uses the larger height, e.g. width 1080 gives height 1920.
        int resultHeight = (int) (width * mRatioFactor);
        if (resultHeight > height) {
            width = (int) (resultHeight * 1.0f / mRatioFactor);
        }
        setMeasuredDimension(width, resultHeight);
    }
}

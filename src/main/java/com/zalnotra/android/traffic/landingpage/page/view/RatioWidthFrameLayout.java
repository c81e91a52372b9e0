/*
 * FrameLayout whose height is derived from its measured width. It measures once to learn the
 * width, then measures again with exact width and height specs.
 */
package com.zalnotra.android.traffic.landingpage.page.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RatioWidthFrameLayout extends FrameLayout {

    /**
     * Height multiplier on width; the default 1.0 makes the view square.
     */
    private float widthRatio = 1.0f;

    public RatioWidthFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // For example, a width of 400 and ratio 0.75 gives a height of 300; the int cast truncates
        // fractions.
        int height = (int) (width * widthRatio);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        // The second pass re-measures the children with the fixed size, so they see the final
        // height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

/*
 * FrameLayout whose measured height can be capped through setMaxHeight; the default of -1 leaves
 * measuring uncapped.
 */
package com.zalnotra.aios.base.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MaxFrameLayout extends FrameLayout {
    private int maxHeight = -1;

    public MaxFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int cappedHeightSpec = heightMeasureSpec;
        // A cap of 0 or more turns the height spec into AT_MOST the cap, e.g. a cap of 300 with
        // 500 of content measures 300.
        if (this.maxHeight >= 0) {
            cappedHeightSpec = MeasureSpec.makeMeasureSpec(this.maxHeight, MeasureSpec.AT_MOST);
        }

        // Measure once with the capped height, then re-measure children with the original spec
        super.onMeasure(widthMeasureSpec, cappedHeightSpec);
        int h = this.getMeasuredHeight();
        int w = this.getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.maxHeight >= 0) {
            h = Math.min(maxHeight, h);
        }

        // Width and height both come from the capped pass; the second pass only changes the spec
        // the children were last measured with.
        this.setMeasuredDimension(w, h);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }
}

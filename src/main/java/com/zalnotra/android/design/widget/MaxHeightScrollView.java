package com.zalnotra.android.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.zaldelio.android.R;

/**
 * A scrollView that can set the max height
 */

public class MaxHeightScrollView extends ScrollView {

    /**
     * Replaced in the constructor, so the -1 never reaches onMeasure.
     */
    private int maxHeight = -1;

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        // Passes -1 as the default style attribute.
        super(context, attrs, -1);
        maxHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.scroll_max_height);    // dp to px
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The cap applies in every mode, so the view is never measured taller than maxHeight.
        final int mode = MeasureSpec.getMode(heightMeasureSpec);

        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            if (height > maxHeight) {
                height = maxHeight;
            }
        }
        if (mode == MeasureSpec.UNSPECIFIED) {
            height = maxHeight;
        }
        if (mode == MeasureSpec.AT_MOST) {
            if (height > maxHeight) {
                height = maxHeight;
            }
        }

        // The original mode is kept, so an EXACTLY spec stays exact at the capped height; UNSPECIFIED becomes AT_MOST.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height,
                mode == MeasureSpec.UNSPECIFIED ? MeasureSpec.AT_MOST : mode));
    }
}

package com.zalnotra.android.uikit.features;

import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps its host at a height/width ratio: once the host is laid out, its height is set to its
 * width times the ratio.
 */
public class RatioFeature extends AbsFeature<View> implements com.zalnotra.android.uikit.features.callback.CartView {
    private float ratio;

    public void setRatio(float ratio) {
        this.ratio = ratio;
        if (mHost != null) {
            mHost.requestLayout();
        }
    }

    public float getRatio() {
        return ratio;
    }

    @Override
    public void beforeOnLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    @Override
    public void afterOnLayout(boolean changed, int left, int top, int right, int bottom) {
        // A ratio of zero or below switches the feature off, and the host keeps its own height.
        if (mHost == null || ratio <= 0f) {
            return;
        }
        int width = right - left;
        int height = Math.round(width * ratio);
        ViewGroup.LayoutParams lp = mHost.getLayoutParams();
        // Skipped when the height already matches, so the relayout below does not loop. Example:
        // width 300 and ratio 0.5 give height 150.
        if (width > 0 && lp != null && lp.height != height) {
            lp.height = height;
            // Posted rather than called directly, because this runs inside the host's onLayout.
            mHost.post(mHost::requestLayout);
        }
    }
}

package com.zalnotra.android.pdp.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** The sku panel's loading state: a spinner in the middle of the panel, shown while it loads. */
public class SkuLoadingView extends FrameLayout {

    public SkuLoadingView(Context context) {
        this(context, null);
    }

    public SkuLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        // The spinner keeps its own size and sits centred however large the panel is. Being
        // indeterminate, it has no progress to update.
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}

/*
 * A FrameLayout holding one indeterminate spinner, 32 dp square and centred, with 8 dp of padding
 * above and below. startLoading shows the spinner, and reset hides it and clears the vertical
 * translation.
 */
package com.alvavia.android.pdp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** Pull-to-refresh header of the product page: a centred spinner, hidden again by reset(). */
public class LoadingHeaderView extends FrameLayout {

    private final ProgressBar progressBar;

    public LoadingHeaderView(Context context) {
        this(context, null);
    }

    public LoadingHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No initial visibility is set, so the spinner shows from construction until the first
        // reset.
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        // Converts dp to pixels with truncation: a density of 1.5 gives 48 px, and a density of
        // 2.75 gives 88 px.
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(size, size, Gravity.CENTER);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        addView(progressBar, lp);
    }

    /** A pull-to-refresh has started: the spinner turns. */
    public void startLoading() {
        progressBar.setVisibility(VISIBLE);
    }

    /** Back to the resting state after a refresh ends. */
    public void reset() {
        progressBar.setVisibility(GONE);
        // Puts the header back at its laid-out position, whatever Y translation it had before.
        setTranslationY(0f);
    }
}

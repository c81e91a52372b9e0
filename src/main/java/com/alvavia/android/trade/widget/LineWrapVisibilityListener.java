/*
 * A global layout listener that hides the target view once the watched text view lays out on more
 * than one line; nothing in it shows the target again.
 */
package com.alvavia.android.trade.widget;

import android.view.View;
import android.view.ViewTreeObserver;

import com.zalnotra.core.view.FontTextView;

final class LineWrapVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener{
    final FontTextView textView;
    final View targetView;

    LineWrapVisibilityListener(FontTextView textView, View targetView) {
        this.textView = textView;
        this.targetView = targetView;
    }

    @Override
    public final void onGlobalLayout() {
        if (this.textView.getLineCount() > 1 && this.targetView.getVisibility() == View.VISIBLE) {
            this.targetView.setVisibility(View.GONE);
        }
    }

}

/*
 * Runnable that detaches the given LinearLayout from a parent view, so the removal can be posted
 * to run later. The parent must be a ViewGroup, or run throws ClassCastException.
 */
package com.zalnotra.android.search.sap;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

final class RemoveViewTask implements Runnable {
    final View view;
    final LinearLayout layout;

    RemoveViewTask(View view, LinearLayout layout) {
        this.view = view;
        this.layout = layout;
    }

    @Override
    public final void run() {
        ((ViewGroup) this.view).removeView(layout);
    }
}

/*
 * Sets the height of a TUrlImageView from the measured height of a FrameLayout's second child. It
 * falls back to a fixed dimension and adds JsBridgeUtils.spareValue on top. Measured heights are
 * zero until the layout has been measured, so this Runnable gives useful values only after a
 * measure pass.
 */
package com.zalnotra.android.search.sap.searchbar;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.extra.jsbridge.JsBridgeUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;

final class LayoutHeightUpdater implements Runnable {
    final FrameLayout layout;
    final Context context;
    final FrameLayout.LayoutParams params;
    final TUrlImageView view;

    LayoutHeightUpdater(FrameLayout layout, Activity activity, FrameLayout.LayoutParams params, TUrlImageView view) {
        this.layout = layout;
        this.context = activity;
        this.params = params;
        this.view = view;
    }

    @Override
    public final void run() {
        int height = 0;
        // Only the second child (index 1) is read. With one child or none, the height stays 0 and
        // the dimension fallback applies.
        if (layout != null && layout.getChildCount() > 1) {
            View second = layout.getChildAt(1);
            height = second.getMeasuredHeight();
        }

        if (height <= 0 && context != null) {
            height = context.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_60dp);
        }

        // Example: a 120 px child plus a spareValue of 24 gives 144 px. A spare value of zero or
        // less adds nothing.
        if (JsBridgeUtils.spareValue > 0) {
            height += JsBridgeUtils.spareValue;
        }

        if (height > 0 && params != null) {
            params.height = height;
        }

        if (view != null && params != null) {
            view.setLayoutParams(params);
        }
    }
}

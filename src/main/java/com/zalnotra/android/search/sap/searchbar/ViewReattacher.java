/*
 * Wraps the search-bar toolbar in a given FrameLayout. It removes the toolbar from its current
 * parent, inserts the layout at the toolbar's old index, then adds the toolbar inside the layout.
 * The toolbar gets a top margin of JsBridgeUtils.spareValue when that value is positive, so the
 * layout keeps the toolbar's position among its siblings.
 */
package com.zalnotra.android.search.sap.searchbar;

import android.taobao.windvane.extra.jsbridge.JsBridgeUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

final class ViewReattacher implements Runnable{
    final LasSapSearchBarView view;
    final FrameLayout layout;

    ViewReattacher(LasSapSearchBarView view, FrameLayout layout) {
        this.view = view;
        this.layout = layout;
    }

    @Override
    public final void run() {
        View toolbarView = view.toolbar;
        ViewGroup layout = this.layout;
        if (toolbarView != null && toolbarView.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) toolbarView.getParent();
            int index = 0;
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (parent.getChildAt(i) == toolbarView) {
                    index = i;
                    break;
                }
            }
            // Removal must come first because Android refuses to add a view that still has a
            // parent, so the toolbar could not be moved into the layout otherwise.
            parent.removeView(toolbarView);
            if (layout != null) {
                parent.addView(layout, index);
            }
        }

        // If the toolbar had no ViewGroup parent, the layout is never inserted, yet the toolbar is
        // still added to it below.
        FrameLayout.LayoutParams toolbarLp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        if (JsBridgeUtils.spareValue > 0) {
            toolbarLp.topMargin = JsBridgeUtils.spareValue;
        }

        if (layout != null && toolbarView != null) {
            layout.addView(toolbarView, toolbarLp);
        }
    }
}

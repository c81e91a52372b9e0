package com.zalnotra.android.interaction.shake.ui.component.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.zalnotra.android.exchange.ui.component.view.ActivityViewController;

/**
 * Places a hover view (wrap-content size) into the floating container of its activity's window,
 * at a position or with given layout params; the container holds one hover view at a time.
 */
public class HoverWindowManager extends ActivityViewController {

    /** Adds the view at (x, y) pixels from the window's top left. */
    public boolean addView(int x, int y, @NonNull View view) {
        // Width and height stay WRAP_CONTENT. Only the position comes from the caller.
        return addView(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, x, y, view);
    }

    /** The same as addView(x, y, view). */
    public boolean attach(int x, int y, @NonNull View view) {
        return addView(x, y, view);
    }

    /** Adds the view with the given params (gravity, margins, size). */
    public boolean addView(@NonNull FrameLayout.LayoutParams params, @NonNull View view) {
        // The position comes from leftMargin and topMargin. If adding fails, the params are never
        // applied to the view.
        if (!addView(params.width, params.height, params.leftMargin, params.topMargin, view)) {
            return false;
        }
        // The full params (gravity, other margins, size) are set only after the view was added by
        // position.
        view.setLayoutParams(params);
        return true;
    }
}

// Stands in for com.taobao.android.searchbaseframe.util.ViewBackgrounds of the search base frame: applies a configured
// background colour to a view (0 keeps the view's own background).
package com.taobao.android.searchbaseframe.util;

import android.view.View;

public class ViewBackgrounds {
    public ViewBackgrounds() {
    }

    /** Sets the colour as the view's background unless it is 0 or the view is missing. */
    public static void apply(int color, View view) {
        if (color != 0 && view != null) {
            view.setBackgroundColor(color);
        }
    }

    public static void applyBackground(int color, View view) {
        apply(color, view);
    }

    public static void applyBackgroundColor(int color, View view) {
        apply(color, view);
    }

    public static void setBackgroundColor(int color, View view) {
        apply(color, view);
    }

    public static void setBgColor(int color, View view) {
        apply(color, view);
    }
}

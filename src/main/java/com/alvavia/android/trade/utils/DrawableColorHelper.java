/*
 * Recolors a view's background only when it is a GradientDrawable: setFillColor changes its fill
 * and setStrokeColor sets a 1-pixel stroke in the given color, while a null view or any other
 * background is left untouched.
 */
package com.alvavia.android.trade.utils;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;

public final class DrawableColorHelper {
    public static void setFillColor(@ColorInt int i, TextView textView) {
        if (textView == null) {
            return;
        }
        if (textView.getBackground() instanceof GradientDrawable) {
            ((GradientDrawable) textView.getBackground()).setColor(i);
        }
    }

    public static void setStrokeColor(View view, @ColorInt int i) {
        if (view == null) {
            return;
        }
        if (view.getBackground() instanceof GradientDrawable) {
            ((GradientDrawable) view.getBackground()).setStroke(1, i);
        }
    }
}

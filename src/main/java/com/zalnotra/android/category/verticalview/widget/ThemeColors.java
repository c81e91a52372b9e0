/*
 * Gives the category text color from one fixed color resource.
 */
package com.zalnotra.android.category.verticalview.widget;

import android.content.Context;

import com.zaldelio.android.R;

public final class ThemeColors {
    public static int getTextColor(Context context) {
        // Context.getColor resolves the color against the context's theme.
        return context.getColor(R.color.las_search_theme_color_1e1f26);
    }
}

/*
 * Gives an activity's window a white status bar with dark icons; a null activity or window leaves
 * it unchanged.
 */
package com.zalnotra.shop.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

/**
 * The look of the store pages: a white status bar with dark icons.
 */
public final class ShopThemeHelper {

    private ShopThemeHelper() {
    }

    public static void apply(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        window.setStatusBarColor(Color.WHITE);
        View decor = window.getDecorView();
        // The OR keeps the flags already set on the decor view.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}

/*
 * Hands a view's window-insets listener straight to ViewCompat, the backward-compatible way to set
 * it, so the store pages set insets through this one place.
 */
package com.zalnotra.shop.utils;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;

/** Window insets for the store pages' views. */
public final class InsetsHelper {

    private InsetsHelper() {
    }

    public static void setOnApplyWindowInsetsListener(View view, OnApplyWindowInsetsListener listener) {
        ViewCompat.setOnApplyWindowInsetsListener(view, listener);
    }
}

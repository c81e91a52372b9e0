/*
 * Clears the foreground drawable of the given view group by setting it to null.
 */
package com.alvavia.android.trade.core.holder;

import android.view.ViewGroup;

public final class ForegroundUtils {

    public static void clearForeground(ViewGroup view) {
        view.setForeground(null);
    }
}

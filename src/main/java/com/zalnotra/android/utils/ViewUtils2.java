/*
 * Gives a view a ripple-free selector as its foreground, choosing one of two drawables by
 * adjustTouchPosition; returns true only when the foreground was set.
 */
package com.zalnotra.android.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zaldelio.android.R;

public final class ViewUtils2 {

    public static boolean setNoRippleForeground(View view, boolean adjustTouchPosition) {
        // 只针对Android 6.0(M)，及以上生效
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (view != null && view.getContext() != null) {
                final int selectorStyleRes = adjustTouchPosition
                        ? R.drawable.arise_selector_no_ripple
                        : R.drawable.arise_selector_no_ripple_lessborder;
                final Context context = view.getContext();
                final Drawable noRippleBackground = ContextCompat.getDrawable(context,
                        selectorStyleRes);
                view.setForeground(noRippleBackground);
                return true;
            }
            return false;
        }

        return false;
    }
}

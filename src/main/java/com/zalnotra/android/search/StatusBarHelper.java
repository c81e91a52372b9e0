/*
 * Turns on the immersive status bar for search activities and, below Android 6.0, also paints the
 * status bar with the bg_mask colour.
 */
package com.zalnotra.android.search;

import android.app.Activity;
import android.os.Build;
import android.view.Window;

import com.zalnotra.android.search.base.SearchBaseActivity;
import com.zaldelio.android.R;
import com.taobao.tao.util.SystemBarDecorator;

public final class StatusBarHelper {
    public static void applyImmersiveStatusBar(Activity activity, boolean immersive) {
        SystemBarDecorator systemBarDecorator;
        // Only SearchBaseActivity supplies a decorator; any other activity skips the immersive
        // step but still gets the colour on older versions.
        if (activity instanceof SearchBaseActivity) {
            systemBarDecorator = ((SearchBaseActivity) activity).getSystemBarDecorator();
        } else {
            systemBarDecorator = null;
        }
        if (systemBarDecorator != null) {
            systemBarDecorator.enableImmersiveStatusBar(immersive);
        }
        // The activity must not be null here, since getWindow is called on it without a check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            if (window != null) {
                window.setStatusBarColor(activity.getResources().getColor(R.color.bg_mask));
            }
        }
    }
}

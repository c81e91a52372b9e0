/*
 * Each call reads the display metrics from the runtime context's resources, or from the system
 * resources when there is no context, then switches on the requested name.
 */
package com.zalnotra.android.chameleon.expression;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.taobao.android.dinamicx.DXRuntimeContext;

import java.util.Locale;

/**
 * Template function: the device fact named by args[0]: "screenWidth" / "screenHeight" /
 * "statusBarHeight" (dp), "density", "osVersion", "model", "brand", "language". Null for another
 * name. (The names are guessed; no template in the project shows them.)
 */
public class DeviceInfoExpression extends com.taobao.android.dinamicx.expression.parser.a_2 {

    @Override
    public Object c(Object[] args, DXRuntimeContext context) {
        if (args == null || args.length == 0 || args[0] == null) {
            return null;
        }
        Context ctx = context != null ? context.getContext() : null;
        // Resources.getSystem() still reports the display metrics when the template has no Android
        // context to offer.
        Resources res = ctx != null ? ctx.getResources() : Resources.getSystem();
        DisplayMetrics metrics = res.getDisplayMetrics();
        switch (String.valueOf(args[0])) {
            case "screenWidth":
                // Pixel sizes are turned into whole dp: a width of 1080 px at density 2.75 gives
                // 392.7, which rounds to 393.
                return Math.round(metrics.widthPixels / metrics.density);
            case "screenHeight":
                return Math.round(metrics.heightPixels / metrics.density);
            case "statusBarHeight": {
                // The status bar height is looked up as a dimen resource of the "android" package;
                // an id of 0 means it was not found, and 0 is returned.
                int id = res.getIdentifier("status_bar_height", "dimen", "android");
                return id > 0 ? Math.round(res.getDimensionPixelSize(id) / metrics.density) : 0;
            }
            case "density":
                // Density is returned as the raw float, unrounded; the remaining cases pass
                // platform strings through unchanged.
                return metrics.density;
            case "osVersion":
                return Build.VERSION.RELEASE;
            case "model":
                return Build.MODEL;
            case "brand":
                return Build.BRAND;
            case "language":
                return Locale.getDefault().getLanguage();
            default:
                return null;
        }
    }
}

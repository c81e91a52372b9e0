/*
 * Device and display helpers that read from the application held in LazGlobal. They give the
 * screen size with fixed fallbacks, convert dp to pixels with a cached density, and read the
 * status bar height once at class load. They also return the Android release string and the app's
 * own PackageInfo. The two screen methods share one static Point as scratch space, which each call
 * overwrites.
 */
package com.zalnotra.android.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.zalnotra.android.common.LazGlobal;

public final class DeviceUtils2 {

    /** Read by callers only to have this class loaded and initialised first. */
    public static final int INIT_MARKER = 1;



    public static final int ZERO = 0;

    /** The system status bar height in pixels (0 when the system does not say). */
    public static int statusBarHeight = readStatusBarHeight();

    /**
     * Looks up the platform dimension status_bar_height in the system resources; a missing id (0)
     * or any runtime failure yields 0.
     */
    private static int readStatusBarHeight() {
        try {
            android.content.res.Resources resources = android.content.res.Resources.getSystem();
            int id = resources.getIdentifier("status_bar_height", "dimen", "android");
            return id > 0 ? resources.getDimensionPixelSize(id) : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }
    private static final Point displaySize = new Point();

    public static String getAndroidVersion() {
        return "android " + Build.VERSION.RELEASE;
    }

    public static int getScreenHeight() {
        final WindowManager windowManager = (WindowManager) LazGlobal.application.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager == null ? null : windowManager.getDefaultDisplay();
        // Falls back to 1080 when no window manager or default display is available; the width
        // method uses 720 the same way.
        int result = 1080;
        if(display != null){
            display.getSize(displaySize);
            result = displaySize.y;
        }
        return result;
    }

    public static int getScreenWidth() {
        final WindowManager windowManager = (WindowManager) LazGlobal.application.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager == null ? null : windowManager.getDefaultDisplay();
        int result = 720;
        if(display != null){
            display.getSize(displaySize);
            result = displaySize.x;
        }
        return result;
    }

    /**
     * -1 marks the density as not yet read; the first dpToPx call loads it and later calls reuse
     * it.
     */
    private static float density = -1;

    public static int dpToPx(float dp) {
        if (density < 0) {
            density = LazGlobal.application.getResources().getDisplayMetrics().density;
        }
        // Adds 0.5 before truncating, which rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * density + 0.5f);
    }

    public static PackageInfo getPackageInfo2(Application variableLazadaPlugin) {
        try {
            return variableLazadaPlugin.getPackageManager().getPackageInfo(variableLazadaPlugin.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.w("d", e);
            // Returns null when the package manager does not know the package name, so callers
            // must handle null.
            return null;
        }
    }

}

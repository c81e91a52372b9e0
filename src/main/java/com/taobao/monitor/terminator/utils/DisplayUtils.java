/*
 * Reads the default display's width and height and the status bar height once, in the static
 * initializer, using the context from AppContext2; the values then stay fixed for the life of the
 * process.
 */
package com.taobao.monitor.terminator.utils;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import com.taobao.monitor.terminator.common.AppContext2;

public final class DisplayUtils {

    public static final int screenHeight;

    public static final int screenWidth;

    /** Height of the status bar (0 when the system has none). */
    public static final int offset;

    static {
        final Context context = AppContext2.getInstance().getContext();
        final Display display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();
        // The platform dimen is looked up by name, and an id of 0 means it is absent, so offset
        // falls back to 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        offset = resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

}

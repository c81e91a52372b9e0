package com.taobao.monitor.terminator.utils;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import com.taobao.monitor.terminator.common.AppContext2;

public final class DisplayUtils {

    public static final int height;

    public static final int width;

    static {
        // Read once at class load from the default display. The values do not change on rotation
        // or display changes afterwards.
        final Display display = ((WindowManager) AppContext2.getInstance().getContext()
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        height = display.getHeight();
        width = display.getWidth();
    }

}

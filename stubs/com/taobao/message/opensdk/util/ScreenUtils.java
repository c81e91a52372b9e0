// Stand-in for com.taobao.message.opensdk.util.ScreenUtils of the message SDK: the screen height in pixels.
package com.taobao.message.opensdk.util;

import android.content.res.Resources;

public class ScreenUtils {
    public ScreenUtils() {
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}

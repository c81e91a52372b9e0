// Stand-in for com.taobao.message.opensdk.util.DisplayUtil of the message SDK: dp to pixels (a(dp) is the short name
// callers use) and the screen width, from the display metrics.
package com.taobao.message.opensdk.util;

import android.content.res.Resources;

public class DisplayUtil {
    public DisplayUtil() {
    }

    public static int a(int dp) {
        return dpToPx(dp);
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}

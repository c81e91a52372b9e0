// Stands in for com.taobao.message.opensdk.util.DisplayUtil of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.opensdk.util;

public class DisplayUtil {
    public DisplayUtil() {
    }

    public static com.taobao.android.tcrash.core.d_2 a(int p0) {
        return null;
    }

    public static int dpToPx(float p0) {
        return 0;
    }

    public static int getScreenWidth() {
        return 0;
    }
}

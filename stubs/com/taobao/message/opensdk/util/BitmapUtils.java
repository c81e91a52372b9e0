// Stands in for com.taobao.message.opensdk.util.BitmapUtils of the message SDK.
package com.taobao.message.opensdk.util;

public class BitmapUtils {
    public BitmapUtils() {
    }

    public static android.graphics.Bitmap rotate(android.graphics.Bitmap p0, int p1) {
        return null;
    }
}

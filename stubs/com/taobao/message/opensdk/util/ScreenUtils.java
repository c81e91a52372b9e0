// Stands in for com.taobao.message.opensdk.util.ScreenUtils of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.opensdk.util;

public class ScreenUtils {
    public ScreenUtils() {
    }

    public static Object getScreenHeight() {
        return null;
    }
}

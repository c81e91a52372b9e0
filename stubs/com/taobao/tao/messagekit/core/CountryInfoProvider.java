// Stands in for com.taobao.tao.messagekit.core.CountryInfoProvider of the message SDK.
package com.taobao.tao.messagekit.core;

public class CountryInfoProvider {
    public CountryInfoProvider() {
    }

    public static float dp2px(android.content.Context p0, float p1) {
        return 0f;
    }

    public static void log(String tag, Object message) {
        android.util.Log.println(android.util.Log.DEBUG, String.valueOf(tag), String.valueOf(message));
    }
}

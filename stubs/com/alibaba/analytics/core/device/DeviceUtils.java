// Stand-in for the analytics SDK's DeviceUtils: new page session ids, and whether the device is
// restricted (it is not, here).
package com.alibaba.analytics.core.device;

public class DeviceUtils {

    public static String generateSessionId() {
        return c_2.l();
    }

    public static String createSessionId() {
        return c_2.l();
    }

    public static boolean isRestricted() {
        return false;
    }
}

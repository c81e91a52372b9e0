// Stand-in for the analytics SDK's DeviceHelper: the device check is off here.
package com.alibaba.analytics.core.device;

public class DeviceHelper {

    public static boolean isEnabled() {
        return false;
    }
}

// Stand-in for the analytics SDK's DeviceEnvironment: the CEM subscription is not disabled here.
package com.alibaba.analytics.core.device;

public class DeviceEnvironment {

    public static boolean isCemSubscriptionDisabled() {
        return false;
    }
}

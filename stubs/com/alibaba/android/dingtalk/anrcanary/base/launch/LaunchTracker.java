// Stands in for com.alibaba.android.dingtalk.anrcanary.base.launch.LaunchTracker of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.anrcanary.base.launch;

public class LaunchTracker {
    public LaunchTracker() {
    }

    public static void init() {
    }
}

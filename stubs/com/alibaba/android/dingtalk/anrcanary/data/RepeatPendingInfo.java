// Stands in for com.alibaba.android.dingtalk.anrcanary.data.RepeatPendingInfo of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.anrcanary.data;

public class RepeatPendingInfo {
    public RepeatPendingInfo() {
    }

    public RepeatPendingInfo(String p0) {
    }
    public Object count;
    public String signature;

    public void increment() {
    }
}

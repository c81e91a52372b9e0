// Stand-in for the ANR canary SDK's RepeatPendingInfo: one kind of pending message (its signature) and how many of it wait.
package com.alibaba.android.dingtalk.anrcanary.data;

public class RepeatPendingInfo {
    public int count = 1;
    public String signature;

    public RepeatPendingInfo(String signature) {
        this.signature = signature;
    }

    public void increment() {
        count++;
    }
}

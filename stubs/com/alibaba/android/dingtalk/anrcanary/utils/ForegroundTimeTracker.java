// Stands in for com.alibaba.android.dingtalk.anrcanary.utils.ForegroundTimeTracker of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.anrcanary.utils;

public class ForegroundTimeTracker {
    public ForegroundTimeTracker() {
    }

    public void endTrack() {
    }

    public float getForegroundRate() {
        return 0f;
    }

    public void startTrack() {
    }
}

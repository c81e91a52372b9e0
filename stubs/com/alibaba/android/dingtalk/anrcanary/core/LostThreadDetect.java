// Stands in for com.alibaba.android.dingtalk.anrcanary.core.LostThreadDetect of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.anrcanary.core;

public class LostThreadDetect {
    public LostThreadDetect() {
    }

    public Object onDetectorFinished(Object p0) {
        return null;
    }
}

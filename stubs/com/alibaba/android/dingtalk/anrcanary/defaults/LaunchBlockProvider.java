// Stands in for com.alibaba.android.dingtalk.anrcanary.defaults.LaunchBlockProvider of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.anrcanary.defaults;

public class LaunchBlockProvider {
    public LaunchBlockProvider() {
    }

    public boolean isBlockCandidate(com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRThreadInfo p0) {
        return false;
    }

    public boolean shouldFindBlocker(com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRThreadInfo p0) {
        return false;
    }
}

// Stands in for com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRThreadInfo of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.anrcanary.data;

public class DiagnosisANRThreadInfo extends com.alibaba.android.dingtalk.anrcanary.base.lost.LostThreadInfo {
    public DiagnosisANRThreadInfo() {
    }

    public DiagnosisANRThreadInfo(String p0, Object[] p1, int p2, int p3, boolean p4) {
    }

    public int getHeldParentThreadId() {
        return 0;
    }

    public Object getThreadId() {
        return null;
    }

    public boolean isHeldState() {
        return false;
    }

    public boolean isNativeStack() {
        return false;
    }
}

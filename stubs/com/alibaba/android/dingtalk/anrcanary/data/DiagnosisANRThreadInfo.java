package com.alibaba.android.dingtalk.anrcanary.data;

// Stands in for com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRThreadInfo of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
public class DiagnosisANRThreadInfo {
    public DiagnosisANRThreadInfo() {
    }

    public DiagnosisANRThreadInfo(String p0, Object[] p1, int p2, int p3, boolean p4) {
    }

    public int getHeldParentThreadId() {
        return 0;
    }

    public String getName() {
        return null;
    }

    public void getStackTraceElements() {
    }

    public Object getThreadId() {
        return null;
    }

    public Object getThreadStackList() {
        return null;
    }

    public boolean isHeldState() {
        return false;
    }

    public boolean isNativeStack() {
        return false;
    }
}

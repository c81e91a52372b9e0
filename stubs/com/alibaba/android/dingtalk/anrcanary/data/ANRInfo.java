// Stands in for com.alibaba.android.dingtalk.anrcanary.data.ANRInfo of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.anrcanary.data;

public class ANRInfo {
    public ANRInfo() {
    }

    private com.alibaba.android.dingtalk.anrcanary.data.ReasonInfo _anrReasonInfo;
    private final java.util.List<Object> _items = new java.util.ArrayList<>();

    public void addAllHeaderInfo(java.util.Map p0) {
        if (p0 != null && !_items.contains(p0)) {
            _items.add(p0);
        }
    }

    public void addHeaderInfo(String p0, Object p1) {
    }

    public Object getAnrTime() {
        return null;
    }

    public com.alibaba.android.dingtalk.anrcanary.data.ReasonInfo getCurrentTaskInfo() {
        return null;
    }

    public java.util.List getHistoryTaskInfoList() {
        return null;
    }

    public com.alibaba.android.dingtalk.anrcanary.data.ReasonInfo getPendingTaskInfoList() {
        return null;
    }

    public static Object newBuilder() {
        return null;
    }

    public void setAnrReasonInfo(com.alibaba.android.dingtalk.anrcanary.data.ReasonInfo p0) {
        _anrReasonInfo = p0;
    }
}

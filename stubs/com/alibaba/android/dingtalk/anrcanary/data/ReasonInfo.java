// Stands in for com.alibaba.android.dingtalk.anrcanary.data.ReasonInfo of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.anrcanary.data;

public class ReasonInfo {
    public ReasonInfo() {
    }

    public ReasonInfo(com.alibaba.android.dingtalk.anrcanary.data.ReasonType p0) {
    }
    public ReasonInfo(com.alibaba.android.dingtalk.anrcanary.data.ReasonType p0, java.util.Map p1) {
    }
    public ReasonInfo(com.alibaba.android.dingtalk.anrcanary.data.ReasonType p0, String p1, java.util.Map p2) {
    }
    public static final String DISABLE = "DISABLE";
    public static final String UNKNOWN = "UNKNOWN";
}

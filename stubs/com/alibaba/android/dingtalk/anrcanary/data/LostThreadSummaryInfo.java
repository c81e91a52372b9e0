// Stands in for com.alibaba.android.dingtalk.anrcanary.data.LostThreadSummaryInfo of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.anrcanary.data;

public class LostThreadSummaryInfo {
    public LostThreadSummaryInfo() {
    }

    public LostThreadSummaryInfo(com.alibaba.android.dingtalk.anrcanary.data.LostThreadSummaryInfo p0, com.alibaba.android.dingtalk.anrcanary.data.LostThreadSummaryInfo p1, boolean p2) {
    }

    public int getCount() {
        return 0;
    }

    public void incrementCount() {
    }
}

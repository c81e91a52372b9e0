package com.alibaba.android.dingtalk.anrcanary.data;

// Stands in for com.alibaba.android.dingtalk.anrcanary.data.LostThreadSummaryInfo of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
public class LostThreadSummaryInfo {
    public LostThreadSummaryInfo() {
    }

    public int getCount() {
        return 0;
    }

    public void incrementCount() {
    }
}

package com.alibaba.android.dingtalk.anrcanary.interfaces;

// Stands in for com.alibaba.android.dingtalk.anrcanary.interfaces.LostThreadListener of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
public class LostThreadListener {
    public LostThreadListener() {
    }

    public Object onLostThreadResult(Object p0) {
        return null;
    }
}

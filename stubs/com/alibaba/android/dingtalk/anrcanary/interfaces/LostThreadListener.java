// Stands in for com.alibaba.android.dingtalk.anrcanary.interfaces.LostThreadListener of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.anrcanary.interfaces;

public class LostThreadListener {
    public LostThreadListener() {
    }

    public Object onLostThreadResult(Object p0) {
        return null;
    }
}

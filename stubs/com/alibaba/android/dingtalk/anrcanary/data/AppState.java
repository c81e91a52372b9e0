// Stands in for com.alibaba.android.dingtalk.anrcanary.data.AppState of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.anrcanary.data;

public class AppState {
    public AppState() {
    }

    public static class Builder {
    }

    public static com.alibaba.android.dingtalk.anrcanary.data.AppState copyFrom(com.alibaba.android.dingtalk.anrcanary.data.AppState p0) {
        return null;
    }

    public Object getCurPage() {
        return null;
    }

    public Object isBackground() {
        return null;
    }
}

// Stand-in for the ANR canary SDK's ForegroundTimeTracker: how much of a tracked span the process spent in the foreground (checked at its start and end).
package com.alibaba.android.dingtalk.anrcanary.utils;

import android.app.ActivityManager;

public class ForegroundTimeTracker {
    private boolean foregroundAtStart;
    private boolean foregroundAtEnd;
    private boolean ended;

    public ForegroundTimeTracker() {
    }

    private static boolean isForeground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        try {
            ActivityManager.getMyMemoryState(info);
        } catch (Throwable t) {
            return false;
        }
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    public void startTrack() {
        foregroundAtStart = isForeground();
        ended = false;
    }

    public void endTrack() {
        foregroundAtEnd = isForeground();
        ended = true;
    }

    /** 0 (background at both ends), 0.5 or 1 (foreground at both ends); the start alone until the span ends. */
    public float getForegroundRate() {
        boolean end = ended ? foregroundAtEnd : foregroundAtStart;
        return ((foregroundAtStart ? 1 : 0) + (end ? 1 : 0)) / 2F;
    }
}

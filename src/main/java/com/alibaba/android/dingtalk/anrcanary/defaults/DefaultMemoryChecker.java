/*
 * Reports memory state as an ANRMarker by asking the system ActivityManager whether the system is
 * in low memory. It falls back to MemoryState.NORMAL when no context or service is available.
 */
package com.alibaba.android.dingtalk.anrcanary.defaults;

import android.app.ActivityManager;
import android.content.Context;

import com.alibaba.android.dingtalk.anrcanary.ConfigAccessor;
import com.alibaba.android.dingtalk.anrcanary.data.MemoryState;
import com.alibaba.android.dingtalk.anrcanary.interfaces.ANRMarker;

public final class DefaultMemoryChecker implements ANRMarker {

    DefaultMemoryChecker() {
    }

    public static DefaultMemoryChecker getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Any missing prerequisite yields NORMAL rather than null. The low-memory case builds a new
     * MemoryState on every call, while the normal case returns the shared NORMAL constant.
     */
    @Override
    public final MemoryState getMemoryState() {
        Context context = ConfigAccessor.getContext();
        if (context == null) {
            return MemoryState.NORMAL;
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return MemoryState.NORMAL;
        }

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.lowMemory ? new MemoryState(true, "") : MemoryState.NORMAL;
    }

    private static final class InstanceHolder {
        private static final DefaultMemoryChecker instance = new DefaultMemoryChecker();
    }
}

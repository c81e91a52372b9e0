/*
 * Watches for memory pressure and passes it to a memory listener. Two paths lead there: the system
 * low-memory callback, and any activity stopping while the used heap is above 80% of the maximum
 * heap. Both paths call the static AsyncViewMemoryManager.MemoryManagerListener.onLowMemory with
 * the stored listener. Call setMemoryListener before or after registerCallbacks. Until a listener
 * is set, both callbacks do nothing.
 */
package com.youku.asyncview.core;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

public final class MemoryWatcher {

    private Context context;
    // 内存阈值（MB），为最大可用内存的 80%
    private final long memoryThreshold = (long) ((Runtime.getRuntime().maxMemory() >> 20) * 0.8);
    private MemoryListener memoryListener;

    /**
     * The system calls onLowMemory once registerCallbacks has added this object. This path reports
     * without checking the heap threshold.
     */
    private ComponentCallbacks componentCallbacks = new ComponentCallbacks() {
        @Override
        public void onConfigurationChanged(Configuration newConfig) {

        }

        @Override
        public void onLowMemory() {
            // The listener is cast to AsyncViewMemoryManager.MemoryManagerListener, so it has to
            // be an instance of that type.
            if (memoryListener != null) AsyncViewMemoryManager.MemoryManagerListener.onLowMemory((AsyncViewMemoryManager.MemoryManagerListener) memoryListener);
        }
    };

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Stopping an activity only reports when the used heap is past the threshold. For
            // example, with a 512 MB maximum the threshold is 409 MB, so 410 MB used reports and
            // 409 MB does not.
            if (memoryListener != null && isMemoryExceeded()) {
                AsyncViewMemoryManager.MemoryManagerListener.onLowMemory((AsyncViewMemoryManager.MemoryManagerListener) memoryListener);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    /**
     * 判断是否超出内存情况
     *
     * @return 是否需要触发内存通知
     */
    private boolean isMemoryExceeded() {
        // Used heap is allocated memory minus free memory, shifted right by 20 to get whole
        // megabytes (truncated). It is then compared strictly against the threshold.
        return (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) >> 20 > memoryThreshold;
    }

    public MemoryWatcher(Context context) {
        this.context = context;
    }

    public void setMemoryListener(MemoryListener memoryListener) {
        this.memoryListener = memoryListener;
    }

    /**
     * This uses the application context, and the cast to Application means that context has to be
     * an Application.
     */
    public void registerCallbacks() {
        context.getApplicationContext().registerComponentCallbacks(componentCallbacks);
        ((Application)context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

}

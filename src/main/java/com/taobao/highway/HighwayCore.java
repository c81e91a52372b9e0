/*
 * Process-wide holder for the Highway API, the application context, the app key and a shared
 * thread pool. The API object is built when the class loads, which already runs the one-time
 * setup, but getApi returns null until init succeeds.
 */
package com.taobao.highway;

import android.app.Application;
import android.content.Context;
import android.taobao.windvane.extra.uc.StringBuilderUtils;
import android.text.TextUtils;

import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class HighwayCore {
    private static Context appContext;
    private static String appKey;
    private static HighwayApi apiImpl = new HighwayApiImpl();
    /**
     * Extra threads beyond the 4 core threads start only once the 32-slot queue is full. A task
     * that arrives with 10 threads busy and 32 tasks queued is rejected by the default policy.
     */
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
            4,
            10,
            60L,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(32),
            new HighwayThreadFactory()
    );
    private static volatile Boolean initialized = false;

    public static Context getContext() {
        return appContext;
    }

    public static HighwayApi getApi() {
        return !initialized ? null : apiImpl;
    }

    public static ThreadPoolExecutor getExecutor() {
        return executor;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static synchronized void init(Application app, String key) {
        // Only the first call with a non-null app and a non-empty key takes effect. A rejected
        // call leaves the class uninitialized, so a later call can still succeed.
        if (initialized || app == null || TextUtils.isEmpty(key)) {
            return;
        }

        appContext = app.getApplicationContext();
        appKey = key;
        initialized = true;
    }

    private static final class HighwayThreadFactory implements ThreadFactory {
        private int threadIndex = 1;

        public HighwayThreadFactory() {
        }

        @Override
        public final Thread newThread(Runnable r) {
            Thread rc = new Thread(r, StringBuilderUtils.concat("Highway", "-Thread_").append(this.threadIndex).toString());
            ++this.threadIndex;
            // Thread numbers cycle from 1 to 9 and then repeat.
            if (this.threadIndex >= 10) {
                this.threadIndex = 1;
            }

            String.format("Created thread %d with name %s on %s \n", rc.getId(), rc.getName(), new Date());
            return rc;
        }
    }
}

/*
 * Watches for main-thread stalls. init counts resumed activities through lifecycle callbacks, sets
 * the tracer as the MS stub, and starts a daemon thread that runs the loop. Each round posts a
 * tick to the main looper if the previous tick has run, then sleeps 5 s. If the tick is still
 * pending after the sleep, it reports to the listener. The report flag resets only when a fresh
 * tick is posted, so one stall gives one report. Replacing the MS stub ends the loop.
 */
package com.zalnotra.android.tools;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zalnotra.android.tools.plugin.IPluginListener;
import com.zalnotra.android.tools.report.IssueInfo;
import com.zalnotra.android.tools.trace.method.MS;

import java.util.Map;

/**
 * QA ANR tracer: a watchdog thread posts a tick to the main thread every 5 s; when a tick is still
 * pending after 5 s, the main thread is stalled and an issue of type 0 goes to the listener, once
 * per stall. It runs while it is the stub method in MS.
 */
public final class Track implements Runnable {
    private static final long STALL_MS = 5000L;
    private static final String PLUGIN = "Trace";

    private final IPluginListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True once the last posted tick has run on the main thread; it starts true so that the first
     * round posts a tick.
     */
    private volatile boolean tickDone = true;
    /**
     * Resumed minus paused activities; above zero means an activity was in the foreground when the
     * issue was reported.
     */
    private volatile int resumed;

    private Track(IPluginListener listener) {
        this.listener = listener;
    }

    public static void init(Application application, IPluginListener listener) {
        final Track track = new Track(listener);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
                track.resumed++;
            }

            public void onActivityPaused(Activity activity) {
                track.resumed--;
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
        // Must be set before the thread starts, otherwise the loop condition in run fails at once
        // and the thread exits.
        MS.setStubMethod(track);
        Thread thread = new Thread(track, "AnrTrack");
        // Daemon, so this thread does not hold the process open.
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void run() {
        boolean reported = false;
        while (MS.getStubMethod() == this) {
            // A new tick is posted only after the last one ran, so ticks do not pile up while the
            // main thread is blocked.
            if (tickDone) {
                tickDone = false;
                // Cleared only here, so a stall lasting many rounds is reported once; another
                // report needs the main thread to recover first.
                reported = false;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        tickDone = true;
                    }
                });
            }
            try {
                Thread.sleep(STALL_MS);
            } catch (InterruptedException e) {
                // An interrupt ends the tracer thread.
                return;
            }
            // Example: tick posted at 0 s, main thread blocked until 12 s; at 5 s it reports, at
            // 10 s reported is already true; after 12 s a new tick clears the flag. The stub check
            // stops a report after the tracer was replaced mid-sleep.
            if (!tickDone && !reported && MS.getStubMethod() == this) {
                reported = true;
                listener.onReport(PLUGIN, new IssueInfo(IssueInfo.TYPE_ANR, allStacks(), resumed > 0,
                        stackOf(Looper.getMainLooper().getThread().getStackTrace())));
            }
        }
    }

    private static String allStacks() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            // Each thread gets a header of its quoted name and state, then its frames as "\tat"
            // lines.
            sb.append('"').append(entry.getKey().getName()).append("\" ").append(entry.getKey().getState()).append('\n');
            sb.append(stackOf(entry.getValue())).append('\n');
        }
        return sb.toString();
    }

    private static String stackOf(StackTraceElement[] stack) {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : stack) {
            sb.append("\tat ").append(element).append('\n');
        }
        return sb.toString();
    }
}

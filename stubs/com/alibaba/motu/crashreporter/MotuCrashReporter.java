// Stand-in for the Motu crash reporter (com.alibaba.motu.crashreporter.MotuCrashReporter): a small working
// crash recorder. enable() installs an uncaught-exception handler that writes the crash, the app's ids and
// what the project's crash-caught listener returns to a file under the app's files dir (motu-crash/), then
// hands the crash on to the previous handler. Nothing is uploaded; no TCrash engine runs here.
package com.alibaba.motu.crashreporter;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class MotuCrashReporter {
    private static final String TAG = "MotuCrashReporter";
    private static final MotuCrashReporter INSTANCE = new MotuCrashReporter();

    private volatile IUTCrashCaughtListener listener;
    private volatile File dir;
    private String appInfo = "";
    private boolean enabled;

    public static MotuCrashReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void enable(Context context, String appId, String appKey, String appVersion,
                                    String channel, String userNick, ReporterConfigure configure) {
        if (enabled || context == null) {
            return;
        }
        enabled = true;
        dir = new File(context.getFilesDir(), "motu-crash");
        appInfo = "appId: " + appId + "\nappKey: " + appKey + "\nappVersion: " + appVersion
                + "\nchannel: " + channel + "\n";
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            try {
                record(thread, throwable);
            } catch (Throwable t) {
                Log.e(TAG, "recording the crash failed", t);
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }

    public void setCrashCaughtListener(IUTCrashCaughtListener listener) {
        this.listener = listener;
    }

    /** No TCrash engine runs here: always null (callers check for it). */
    public <T> T getTCrashReport() {
        return null;
    }

    private void record(Thread thread, Throwable throwable) throws Exception {
        StringBuilder sb = new StringBuilder(appInfo);
        sb.append("time: ").append(System.currentTimeMillis()).append('\n');
        sb.append("thread: ").append(thread == null ? "" : thread.getName()).append('\n');
        StringWriter sw = new StringWriter();
        throwable.printStackTrace(new PrintWriter(sw));
        sb.append(sw).append('\n');
        IUTCrashCaughtListener l = listener;
        if (l != null) {
            try {
                Map<String, Object> extra = l.onCrashCaught(thread, throwable);
                if (extra != null) {
                    for (Map.Entry<String, Object> entry : extra.entrySet()) {
                        sb.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
                    }
                }
            } catch (Throwable t) {
                sb.append("listener failed: ").append(t).append('\n');
            }
        }
        File d = dir;
        d.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(d, "crash-" + System.currentTimeMillis() + ".log"))) {
            out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}

// Stand-in for the Motu crash reporter (com.alibaba.motu.crashreporter.MotuCrashReporter): a small working
// crash recorder. enable() installs an uncaught-exception handler that writes the crash, the app's ids and
// what the project's crash-caught listener returns to a file under the app's files dir (motu-crash/), then
// hands the crash on to the previous handler. With ANR catching configured, a watchdog thread records a main
// thread that answers no tick for ANR_TIMEOUT_MS as an ANR (anr-*.log, the main thread's stack, every thread's
// when asked). Nothing is uploaded; no TCrash engine runs here.
package com.alibaba.motu.crashreporter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class MotuCrashReporter {
    private static final String TAG = "MotuCrashReporter";
    /** How long the main thread may leave a tick unanswered before it counts as an ANR. */
    public static final long ANR_TIMEOUT_MS = 5000;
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
        if (context == null) {
            return;
        }
        dir = new File(context.getFilesDir(), "motu-crash");
        appInfo = "appId: " + appId + "\nappKey: " + appKey + "\nappVersion: " + appVersion
                + "\nchannel: " + channel + "\n";
        if (enabled) {
            return;
        }
        enabled = true;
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
        if (configure != null && configure.enableCatchANRException) {
            startAnrWatchdog(configure.enableDumpAllThread);
        }
    }

    /** Posts a tick to the main thread each ANR_TIMEOUT_MS; a blocked spell is recorded once. */
    private void startAnrWatchdog(final boolean dumpAllThreads) {
        final Handler main = new Handler(Looper.getMainLooper());
        Thread watchdog = new Thread(() -> {
            boolean reported = false;
            while (true) {
                final AtomicBoolean answered = new AtomicBoolean();
                main.post(() -> answered.set(true));
                try {
                    Thread.sleep(ANR_TIMEOUT_MS);
                } catch (InterruptedException e) {
                    return;
                }
                if (answered.get()) {
                    reported = false;
                } else if (!reported) {
                    reported = true;
                    recordAnr(dumpAllThreads);
                }
            }
        }, "motu-anr-watchdog");
        watchdog.setDaemon(true);
        watchdog.start();
    }

    private void recordAnr(boolean dumpAllThreads) {
        if (!dir.getParentFile().exists()) {
            return;
        }
        Thread mainThread = Looper.getMainLooper().getThread();
        Throwable anr = new Throwable("ANR: main thread blocked for " + ANR_TIMEOUT_MS + " ms");
        anr.setStackTrace(mainThread.getStackTrace());
        StringBuilder threads = new StringBuilder();
        if (dumpAllThreads) {
            for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
                threads.append("\n\"").append(entry.getKey().getName()).append("\"\n");
                for (StackTraceElement element : entry.getValue()) {
                    threads.append("\tat ").append(element).append('\n');
                }
            }
        }
        try {
            write("anr-", mainThread, anr, threads.toString());
        } catch (Throwable t) {
            Log.e(TAG, "recording the ANR failed", t);
        }
    }

    public void setCrashCaughtListener(IUTCrashCaughtListener listener) {
        this.listener = listener;
    }

    /** No TCrash engine runs here: always null (callers check for it). */
    public <T> T getTCrashReport() {
        return null;
    }

    private void record(Thread thread, Throwable throwable) throws Exception {
        write("crash-", thread, throwable, "");
    }

    private void write(String prefix, Thread thread, Throwable throwable, String threads) throws Exception {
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
        sb.append(threads);
        File d = dir;
        d.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(d, prefix + System.currentTimeMillis() + ".log"))) {
            out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}

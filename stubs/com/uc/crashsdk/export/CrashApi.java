// Stand-in for UC's crash SDK entry point (com.uc.crashsdk.export.CrashApi): a small working crash
// recorder. On first use it installs an uncaught-exception handler that writes the crash, the custom
// info and the output of every registered info callback to a file under the app's files dir
// (crashsdk/), remembers the exit type for the next run, and hands the crash on to the previous handler.
package com.uc.crashsdk.export;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class CrashApi {
    /** Version of this stand-in. */
    public static int e = 1;

    /** Exit type recorded when the last run ended in a Java crash. */
    static final int EXIT_JAVA_CRASH = 1;

    private static final String TAG = "CrashApi";
    private static CrashApi sInstance;

    private final File dir;
    private final int lastExitType;
    private final Map<String, String> customInfo = new LinkedHashMap<>();
    private final List<Object[]> callbacks = new ArrayList<>();

    private CrashApi(File dir) {
        this.dir = dir;
        dir.mkdirs();
        File marker = new File(dir, "last_exit");
        int type = 0;
        try {
            if (marker.exists()) {
                type = Integer.parseInt(new String(Files.readAllBytes(marker.toPath()), StandardCharsets.UTF_8).trim());
                marker.delete();
            }
        } catch (Throwable ignored) {
            type = 0;
        }
        this.lastExitType = type;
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

    /** The crash recorder, or null when no application is running (nothing to record into). */
    public static synchronized CrashApi getInstance() {
        if (sInstance == null) {
            Application app = currentApplication();
            if (app == null) {
                return null;
            }
            sInstance = new CrashApi(new File(app.getFilesDir(), "crashsdk"));
        }
        return sInstance;
    }

    private static Application currentApplication() {
        try {
            Class<?> at = Class.forName("android.app.ActivityThread");
            return (Application) at.getMethod("currentApplication").invoke(null);
        } catch (Throwable t) {
            return null;
        }
    }

    /** Adds an info callback whose answer is written into each crash record under the tag. */
    public int registerInfoCallback(String tag, int flags, Callable<String> callback) {
        synchronized (callbacks) {
            callbacks.add(new Object[]{tag, flags, callback});
            return callbacks.size();
        }
    }

    /** Merges the bundle's entries into the custom info written with each crash. */
    public void updateCustomInfo(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        synchronized (customInfo) {
            for (String key : bundle.keySet()) {
                customInfo.put(key, String.valueOf(bundle.get(key)));
            }
        }
    }

    /** How the previous run ended: 0 normally (or unknown), 1 after a Java crash. */
    public int getLastExitType() {
        return lastExitType;
    }

    private void record(Thread thread, Throwable throwable) throws Exception {
        StringBuilder sb = new StringBuilder();
        sb.append("time: ").append(System.currentTimeMillis()).append('\n');
        sb.append("thread: ").append(thread == null ? "" : thread.getName()).append('\n');
        StringWriter sw = new StringWriter();
        throwable.printStackTrace(new PrintWriter(sw));
        sb.append(sw).append('\n');
        synchronized (customInfo) {
            for (Map.Entry<String, String> entry : customInfo.entrySet()) {
                sb.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
            }
        }
        List<Object[]> copy;
        synchronized (callbacks) {
            copy = new ArrayList<>(callbacks);
        }
        for (Object[] cb : copy) {
            String info;
            try {
                info = ((Callable<?>) cb[2]).call() + "";
            } catch (Throwable t) {
                info = "callback failed: " + t;
            }
            sb.append(cb[0]).append(' ').append(info).append('\n');
        }
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "crash-" + System.currentTimeMillis() + ".log"))) {
            out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, "last_exit"))) {
            out.write(String.valueOf(EXIT_JAVA_CRASH).getBytes(StandardCharsets.UTF_8));
        }
    }
}

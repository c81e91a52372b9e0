/*
 * Keeps per-process diagnosis state: the Application, the debuggable flag, and the pid and start
 * time of the previous run, stored in process-specific SharedPreferences. loadPreviousPid has to
 * run first in each launch, because it moves the stored pid and start time into memory and then
 * writes the current ones. isAnrDialogShown compares the pid saved by markAnrDialogShown with that
 * previous pid, so it reports whether the dialog was shown during the previous run of the process.
 */
package com.alibaba.android.dingtalk.diagnosis.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

public class DiagnosisUtils {
    private static Application application;
    private static boolean debuggable;
    /**
     * Long.MAX_VALUE and a null pid mean loadPreviousPid has not run or nothing was stored.
     */
    private static long preStartTime = Long.MAX_VALUE;
    private static Integer anrDialogPid;
    private static Integer prePid;

    private static SharedPreferences getPrefs(Context context, String processName) {
        if (processName == null) {
            processName = "";
        }
        String packageName = context.getPackageName();
        // The main process maps to "main", and another process whose name starts with the
        // package-based prefix keeps only the rest, so each process gets its own preferences file
        // ending in its lowercased name.
        if (processName.equals(packageName)) {
            processName = "main";
        } else {
            String prefix = android.taobao.windvane.embed.a_2.a(packageName, ":");
            if (processName.startsWith(prefix)) {
                processName = processName.substring(prefix.length());
            }
        }
        return context.getSharedPreferences(com.ali.ha.fulltrace.a_2.a("diagnosis_").append(processName.toLowerCase()).toString(), Context.MODE_PRIVATE);
    }

    public static synchronized boolean isAnrDialogShown(Context context, String processName) {
        boolean shown;
        synchronized (DiagnosisUtils.class) {
            // The stored value is read once and cached, so later markAnrDialogShown calls don't
            // change this answer.
            if (anrDialogPid == null) {
                anrDialogPid = Integer.valueOf(getPrefs(context, processName).getInt("anr_dialog_pid", -1));
            }
            // -1 means nothing was ever stored; if prePid is still null because loadPreviousPid
            // has not run, equals fails and the result is false.
            shown = anrDialogPid.intValue() != -1 && anrDialogPid.equals(prePid);
        }
        return shown;
    }

    public static boolean isDebuggable() {
        return debuggable;
    }

    public static void markAnrDialogShown(Context context, String processName) {
        SharedPreferences prefs = getPrefs(context, processName);
        SharedPreferences.Editor editor = prefs.edit();
        // apply writes asynchronously; the stored pid is compared only in a later launch.
        editor.putInt("anr_dialog_pid", android.os.Process.myPid());
        editor.apply();
    }

    public static void init(Context context) {
        Object obj;
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        if (applicationInfo != null) {
            // Flag bit 2 is ApplicationInfo.FLAG_DEBUGGABLE.
            debuggable = (applicationInfo.flags & 2) != 0;
        }
        if (context instanceof Application) {
            obj = context;
        } else {
            obj = context.getApplicationContext();
            // Throws DiagnosisException rather than keeping a context that is not an Application.
            if (!(obj instanceof Application)) {
                throw new DiagnosisException("Application object not found");
            }
        }
        application = (Application) obj;
    }

    public static void loadPreviousPid(Context context, String processName) {
        SharedPreferences prefs = getPrefs(context, processName);
        prePid = Integer.valueOf(prefs.getInt("pid", -1));
        // The values are read before the new ones are written, so memory holds the previous run; a
        // first launch gets -1 and Long.MAX_VALUE.
        preStartTime = prefs.getLong("startTime", Long.MAX_VALUE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("pid", android.os.Process.myPid());
        editor.putLong("startTime", System.currentTimeMillis());
        editor.apply();
    }

    public static Application getApplication() {
        return application;
    }

    public static Integer getPrePid() {
        return prePid;
    }

    public static long getPreStartTime() {
        return preStartTime;
    }

    public static void setTimestamp(Context context, String key, long timestamp) {
        // Writes into the preferences of the current process name from ProcessNameResolver, not a
        // name the caller passes in.
        SharedPreferences.Editor editor = getPrefs(context, ProcessNameResolver.getCurrentProcessName(context)).edit();
        editor.putLong(key, timestamp);
        editor.apply();
    }
}

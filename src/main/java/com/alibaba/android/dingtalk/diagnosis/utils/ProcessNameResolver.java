/*
 * Finds the name of the running process and caches it in a static field, trying three sources in
 * turn: the hidden ActivityThread.currentProcessName method through reflection, the
 * ActivityManager list of running processes matched on this pid, and the first line of
 * /proc/<pid>/cmdline. A source is tried only while the earlier ones left the name empty, and
 * every failure is swallowed so the next source gets its chance. The result is never null; ""
 * means no source gave a name.
 */
package com.alibaba.android.dingtalk.diagnosis.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.List;

@SuppressLint("PrivateApi")
final class ProcessNameResolver {

    /**
     * Cached result; an empty value counts as not cached, so a lookup that found nothing is run
     * again on the next call.
     */
    private static String processName;

    public static String getCurrentProcessName(Context context) {

        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        try {
            // Any failure here, such as the class or method being absent, is ignored and leaves
            // the name null or empty for the fallbacks below.
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method method = clazz.getDeclaredMethod("currentProcessName");
            method.setAccessible(true);
            processName = (String) method.invoke(null);
        } catch (Throwable ignored) {
        }

        if (TextUtils.isEmpty(processName)) {
            // Turns an empty string from reflection into null so the later checks treat it as
            // unknown.
            processName = null;
            if (context != null) {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (activityManager != null) {
                    try {
                        int pid = android.os.Process.myPid();

                        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
                        if (processes != null) {
                            for (ActivityManager.RunningAppProcessInfo procInfo : processes) {
                                if (procInfo == null) {
                                    continue;
                                }

                                // Only the entry with this process's own pid is taken; entries for
                                // other processes of the app are skipped.
                                if (procInfo.pid == pid) {
                                    processName =  procInfo.processName;
                                    break;
                                }
                            }
                        }

                    } catch (Throwable ignored) {
                    }
                }
            }
        }

        if (TextUtils.isEmpty(processName)) {
            BufferedReader cmdlineReader = null;
            try {
                int pid = android.os.Process.myPid();
                cmdlineReader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
                // This local shadows the static field, which is why the assignment below names the
                // class; trim also strips trailing NUL padding, since NUL is below a space.
                String processName = cmdlineReader.readLine();
                if (!TextUtils.isEmpty(processName)) {
                    processName = processName.trim();
                }
                ProcessNameResolver.processName = processName;
            } catch (Throwable ignored) {
            } finally {
                if (cmdlineReader != null) {
                    try {
                        cmdlineReader.close();
                    } catch (Throwable ignored) {
                    }
                }
            }
        }

        // Ensures callers never get null; because the cache check treats "" as unset, a fully
        // failed lookup is retried next time.
        if (processName == null) {
            processName = "";
        }
        return processName;
    }

}

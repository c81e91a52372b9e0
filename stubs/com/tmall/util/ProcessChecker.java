// Stand-in for com.tmall.util.ProcessChecker of the safe-mode SDK: whether this process is the app's main process
// (its name is the package name).
package com.tmall.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

public class ProcessChecker {
    public ProcessChecker() {
    }

    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        String name = processName(context);
        return name == null || name.equals(context.getPackageName());
    }

    static String processName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}

// Stand-in for com.alibaba.motu.tbrest.utils.EnvUtils of the crash/REST report SDK: the running Application and whether
// the app is a debuggable build.
package com.alibaba.motu.tbrest.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;

public class EnvUtils {
    public EnvUtils() {
    }

    public static Application getApplication() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Application) activityThread.getMethod("currentApplication").invoke(null);
        } catch (Throwable e) {
            return null;
        }
    }

    public static boolean isDebug() {
        Application app = getApplication();
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}

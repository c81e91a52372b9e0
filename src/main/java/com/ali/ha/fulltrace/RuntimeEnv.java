package com.ali.ha.fulltrace;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.alibaba.motu.tbrest.utils.e_2;

/**
 * The app's runtime environment as the message screens read it: current() is the application
 * context, isEnabled() tells a debuggable build (extra logs).
 */
public final class RuntimeEnv {
    private RuntimeEnv() {
    }

    public static Context current() {
        return e_2.l();
    }

    public static boolean isEnabled() {
        // Gives false when no context is available; otherwise it reads the debuggable flag of the
        // application info.
        Context context = current();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}

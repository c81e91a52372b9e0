/*
 * I18N reporter whose three methods return without any output in the local path; a message reaches
 * i$c.b only when i$c is set and B.a returns true for the method's id.
 */
package com.zalnotra.android.launcher;

import com.android.alibaba.ip.B;
import com.zalnotra.android.i18n.I18NReporter;

/**
 * I18N reporter; does nothing unless patched.
 */

public final class LoggingReporter implements I18NReporter {
    public static volatile com.android.alibaba.ip.runtime.a_2 i$c;

    LoggingReporter() {
    }

    @Override
    public final void info(String tag, String msg) {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 40785)) {
            return;
        }
        // The tag argument is replaced with the fixed string "I18N" before forwarding, so i$c.b
        // always receives that tag while msg, and any Throwable, pass through.
        ipChange.b(40785, new Object[]{this, "I18N", msg});
    }

    @Override
    public final void erroInfo(String tag, String msg) {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 40786)) {
            return;
        }
        ipChange.b(40786, new Object[]{this, "I18N", msg});
    }

    @Override
    public final void erroInfo(String tag, String msg, Throwable t) {
        com.android.alibaba.ip.runtime.a_2 ipChange = i$c;
        if (ipChange == null || !B.a(ipChange, 40787)) {
            return;
        }
        ipChange.b(40787, new Object[]{this, "I18N", msg, t});
    }
}

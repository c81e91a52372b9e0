/*
 * Lazily picks one process-wide stack getter. It chooses VMStackTraceGetter on API 28 and above
 * when VersionSupport accepts the runtime, and DefaultStackTraceGetter2 otherwise. getInstance
 * makes the choice under the class lock, and each later call returns the same getter.
 */
package com.alibaba.android.dingtalk.anrcanary.base.stack;

import android.os.Build;

import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityManager;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityResult;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityType;
import com.alibaba.android.dingtalk.anrcanary.compat.VersionSupport;

public final class DefaultStackTraceGetter {
    private static IAnnotatedThreadStackTraceGetter getter;

    private static void initGetter() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && VersionSupport.isVersionSupported()) {
            DefaultStackTraceGetter.getter = new VMStackTraceGetter();
            ACLog.info("ForceThreadStackTraceGetterFactory, Create AnnotatedThreadStackTraceGetter");
        } else {
            DefaultStackTraceGetter.getter = new DefaultStackTraceGetter2();
            ACLog.info("ForceThreadStackTraceGetterFactory, Create DefaultAnnotatedThreadStackTraceGetter");
        }
        // Any getter other than VMStackTraceGetter supplies no lock data, so DEAD_LOCK_DETECT is
        // reported as NA here; the VM getter reports success or failure itself when it runs.
        if (!(getter instanceof VMStackTraceGetter)) {
            ViabilityManager.getInstance().notifyViability(ViabilityType.DEAD_LOCK_DETECT, ViabilityResult.NA, 0);
        }
    }

    public static IAnnotatedThreadStackTraceGetter getInstance() {
        if (DefaultStackTraceGetter.getter == null) {
            synchronized (DefaultStackTraceGetter.class) {
                if (DefaultStackTraceGetter.getter == null) {
                    initGetter();
                }
            }
        }
        return DefaultStackTraceGetter.getter;
    }
}

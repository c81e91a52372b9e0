/*
 * Lazily chooses the process-wide stack getter from runtime switches, after registering a
 * StackDumpListener abort callback. When StackTraceCache asks for empty stacks, a supported
 * runtime with the config flag on (default true) gets DdmStackTraceGetter, and anything else gets
 * EmptyStackTraceGetter. Otherwise, enabled annotated stacks select VMStackTraceGetter, and the
 * remaining case selects DefaultStackTraceGetter2.
 */
package com.alibaba.android.dingtalk.anrcanary.base.stack;

import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityManager;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityResult;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityType;
import com.alibaba.android.dingtalk.anrcanary.compat.ANRCanaryCompat;
import com.alibaba.android.dingtalk.anrcanary.compat.VersionSupport;

public final class ReflectiveStackTraceGetter {
    private static IAnnotatedThreadStackTraceGetter getter;

    private static void initGetter () {
        // Every branch below assigns a non-null getter, so getInstance calls initGetter, and
        // registers this callback, only once.
        ANRCanaryCompat.addAbortCallback(new StackDumpListener());
        if (StackTraceCache.shouldDumpEmptyStack()) {
            boolean enable;
            if (VersionSupport.isVersionSupported() && androidx.savedstate.AppUtils.getAnrConfigBoolean("vm_internal_stack_getter_enable_android", true)) {
                enable = true;
            } else {
                enable = false;
            }
            if (enable) {
                ReflectiveStackTraceGetter.getter = new DdmStackTraceGetter();
            }else{
                ReflectiveStackTraceGetter.getter = new EmptyStackTraceGetter();
            }
            ACLog.info("AnnotatedThreadStackTraceGetterFactory, Create EmptyAnnotatedThreadStackTraceGetter");
        } else if (StackTraceCache.isAnnotatedStackEnabled()) {
            ReflectiveStackTraceGetter.getter = new VMStackTraceGetter();
            ACLog.info("AnnotatedThreadStackTraceGetterFactory, Create AnnotatedThreadStackTraceGetter");
        } else {
            ReflectiveStackTraceGetter.getter = new DefaultStackTraceGetter2();
            ACLog.info("AnnotatedThreadStackTraceGetterFactory, Create DefaultAnnotatedThreadStackTraceGetter");
        }
        // Any choice other than VMStackTraceGetter, DdmStackTraceGetter included, marks
        // DEAD_LOCK_DETECT as NA.
        if (!(getter instanceof VMStackTraceGetter)) {
            ViabilityManager.getInstance().notifyViability(ViabilityType.DEAD_LOCK_DETECT, ViabilityResult.NA, 0);
        }
    }
    public static IAnnotatedThreadStackTraceGetter getInstance() {
        if(ReflectiveStackTraceGetter.getter == null){
            synchronized (ReflectiveStackTraceGetter.class){
                if(ReflectiveStackTraceGetter.getter == null){
                    initGetter();
                }
            }
        }
        return ReflectiveStackTraceGetter.getter;
    }
}

/*
 * Decides from the SDK level, remote config flags and mark files whether annotated and empty-stack
 * dumps run. StackDumpListener writes the empty-stack and default-stack marks after aborts. The
 * type constants equal those mark names, so the checks here read the same files it writes.
 */
package com.alibaba.android.dingtalk.anrcanary.base.stack;

import android.content.Context;
import android.os.Build;

import androidx.savedstate.AppUtils;

import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.compat.FallbackFiles;
import com.alibaba.android.dingtalk.anrcanary.compat.VersionSupport;

import java.io.File;

/**
 * 线程栈相关的辅助工具类
 */
public final class StackTraceCache {

    /**
     * 判断堆栈是否能正常获取的依据
     *
     * @return true表示可以开启安全标签获取
     */
    public static boolean isAnnotatedStackEnabled() {
        // All of these must hold: API 28 or later, a supported version, the config flag off, not
        // API 30, and no valid default-stack mark. On API 30 the result is always false.
        boolean enable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
        if (enable) {
            enable = VersionSupport.isVersionSupported();
        }
        return enable && !(AppUtils.getAnrConfigBoolean("get_annotated_stack_trace_disable_android", false)
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.R || isAbortFallbackValid(type_default_stack));
    }

    public static boolean shouldDumpEmptyStack() {
        final File file = FallbackFiles.getFallbackFile(ACUtils.getApplicationContext(), force_disable_empty_stack_mark);
        // The force-disable mark is read only when this AppUtils flag is false. In that case, a mark
        // accepted with argument 8 stops empty-stack dumps on every SDK.
        if (!AppUtils.getAnrConfigBoolean("force_dump_stack_trace_disable_android", true)) {
            if (FallbackFiles.isFallbackValid(file, 2 * 2 * 2)) {
                return false;
            }
        }
        // From API 31 the result is true unless the force-disable mark stopped it above; below
        // that, it is true only while the empty-stack mark is valid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return true;
        } else {
            return isAbortFallbackValid(type_empty_stack);
        }
    }

    /**
     * Creates the force-disable mark file, and only under the same AppUtils condition that makes
     * shouldDumpEmptyStack read it.
     */
    public static void clearForceDisableMark(Context context) {
        if (!AppUtils.getAnrConfigBoolean("force_dump_stack_trace_disable_android", true)) {
            // The file is resolved with the application context, while the mark is created with
            // the given context.
            FallbackFiles.createFallbackMark(context, FallbackFiles.getFallbackFile(ACUtils.getApplicationContext(), force_disable_empty_stack_mark));
        }
    }

    public static void resetEmptyStackMark() {
        // The file is deleted only when this process set the flag, so a mark left by an earlier
        // process stays on disk.
        if (emptyStackMarked) {
            emptyStackMarked = false;
            FallbackFiles.deleteFile(emptyStackMarkFile());
        }
    }

    static File emptyStackMarkFile() {
        return FallbackFiles.getFallbackFile(ACUtils.getApplicationContext(), empty_stack_mark);
    }

    static File defaultStackMarkFile() {
        return FallbackFiles.getFallbackFile(ACUtils.getApplicationContext(), default_stack_mark);
    }

    private static boolean isAbortFallbackValid(String abortType) {
        return FallbackFiles.isFallbackValid(FallbackFiles.getFallbackFile(ACUtils.getApplicationContext(), abortType), -1);
    }

    private static final String empty_stack_mark = "empty_stack_mark_";
    private static final String force_disable_empty_stack_mark = "force_disable_empty_stack_mark_";
    private static final String default_stack_mark = "default_stack_mark_";
    private static final String type_empty_stack = "empty_stack_mark_";
    private static final String type_default_stack = "default_stack_mark_";
    /**
     * 标记ANRCanary线程内部发生了Art Abort空栈异常
     */
    static boolean emptyStackMarked = false;

}

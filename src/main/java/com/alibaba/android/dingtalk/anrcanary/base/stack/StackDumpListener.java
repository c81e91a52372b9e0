/*
 * Reacts to runtime aborts by writing a mark file for StackTraceCache. A fatal abort writes the
 * empty-stack mark and sets its in-memory flag, two specific non-fatal messages write the
 * default-stack mark, and any other abort writes nothing.
 */
package com.alibaba.android.dingtalk.anrcanary.base.stack;

import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.compat.AbortCallback;
import com.alibaba.android.dingtalk.anrcanary.compat.FallbackFiles;

import java.io.File;

final class StackDumpListener implements AbortCallback {

    @Override
    public final void onAbort(String logMessage, boolean fatal) {
        // 仅记录ANRCanary线程内发生的Abort
        if (Thread.currentThread().getName().startsWith("ANRCanary-")) {
            File markFile;
            if (fatal) {
                markFile = StackTraceCache.emptyStackMarkFile();
                // The flag lets resetEmptyStackMark delete this file later within the same
                // process.
                StackTraceCache.emptyStackMarked = true;
            } else if (logMessage.startsWith("GC tried to mark invalid reference") ||
                    logMessage.startsWith("Check failed: field_idx != DexFile::kDexNoIndex16")) {
                markFile = StackTraceCache.defaultStackMarkFile();
            } else {
                return;
            }
            FallbackFiles.createFallbackMark(ACUtils.getApplicationContext(), markFile);
        }
    }
}

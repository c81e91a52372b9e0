/*
 * Writes each collected ANRInfo as a UTF-8 JSON file, named after its ANR time, under the external
 * cache's anrCanary directory. Before each write, a shared CacheCleaner gets the chance to delete
 * expired reports from that same directory.
 */
package com.alibaba.android.dingtalk.anrcanary.core;

import android.content.Context;

import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.base.utils.AppUtils;
import com.alibaba.android.dingtalk.anrcanary.data.ANRInfo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * ANR日志写入
 */

public final class AnrFileWriter {
    private static volatile CacheCleaner cacheCleaner;

    /**
     * Lazy creation with double-checked locking on the volatile field; the directory comes from
     * the context passed on the first call, and later contexts are ignored.
     */
    private static CacheCleaner getCacheCleaner(Context context) {
        if (cacheCleaner == null) {
            synchronized (AnrFileWriter.class) {
                if (cacheCleaner == null) {
                    cacheCleaner = new CacheCleaner(new File(context.getExternalCacheDir() + File.separator + "anrCanary"));
                }
            }
        }
        return cacheCleaner;
    }

    /**
     * 写入ANRInfo
     */
    static synchronized void saveAnrInfo(Context context, ANRInfo anrInfo) {
        // Class-level synchronization makes cleanup and write run one at a time; cleanup comes
        // before the write, so the report being saved cannot be removed by this call.
        getCacheCleaner(context).cleanExpiredFiles();
        boolean success = true;
        final String content = ACUtils.toJsonString(anrInfo);
        // CacheCleaner deletes a file only when the part of its name before the first dot parses
        // with TimestampFormat, so the form of getAnrTime decides whether these reports ever
        // expire. Two reports with the same ANR time share one file, and the later write replaces
        // the earlier one.
        final String fileName = anrInfo.getAnrTime() + ".json";
        final File file = new File(context.getExternalCacheDir() + java.io.File.separator + "anrCanary" + java.io.File.separator + fileName);
        BufferedWriter writer = null;
        try {
            AppUtils.ensureParentDirExists(file.getAbsolutePath());
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
            writer.write(content);
        } catch (IOException e) {
            success = false;
        } finally {
            AppUtils.closeQuietly(writer);
        }
        if (ACUtils.isTestMode()) {
            ACLog.warn(content);
        }
        if (success) {
            ACLog.info("ANRTracer save success : " + fileName);
        } else {
            ACLog.warn("ANRTracer save failed : " + fileName);
        }
    }
}

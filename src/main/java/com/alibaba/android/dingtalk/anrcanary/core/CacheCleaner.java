/*
 * Deletes files in one directory whose names encode a timestamp older than the configured number
 * of days, running at most once per hour of uptime. In the shown code it is called only from the
 * synchronized AnrFileWriter.saveAnrInfo.
 */
package com.alibaba.android.dingtalk.anrcanary.core;

import android.os.SystemClock;

import com.alibaba.android.dingtalk.anrcanary.ConfigAccessor;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.utils.TimestampFormat;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * 清理本地cache目录中过期的文件，一小时内最多清理一次
 */

public final class CacheCleaner {
    private File cacheDir;
    /**
     * Zero means the directory has never been cleaned, so the first call always runs.
     */
    private long lastCleanTime = 0;

    public final void cleanExpiredFiles() {
        //true 清理 false 不清理
        boolean needClean = true;
        final long now = SystemClock.uptimeMillis();
        // The time is recorded before any work, so a pass that finds nothing or fails still blocks
        // the next pass for an hour. Example: a clean at 1000 ms skips every call until 3601000
        // ms.
        if (lastCleanTime > 0 && now - lastCleanTime < 60 * 60 * 1000) {
            needClean = false;
        } else {
            lastCleanTime = now;
        }
        if (!needClean) {
            return;
        }
        // 去掉一些cache文件
        if (cacheDir.exists() && cacheDir.isDirectory()) {
            String[] fileList = cacheDir.list();
            if (ACUtils.isArrayEmpty(fileList)) {
                return;
            }
            Calendar c = Calendar.getInstance();
            // Example: with an expiry of 7 days, the cutoff is this moment minus seven calendar
            // days, and only files stamped before it are removed.
            c.add(Calendar.DATE, ConfigAccessor.getTraceExpireDay() * -1);
            Date outDate = c.getTime();

            String timestamp;
            int index;
            for (String subFileName : fileList) {
                try {
                    index = subFileName.indexOf(".");
                    // Only the part before the first dot is parsed, so "X.json" is judged by "X";
                    // a name that fails to parse is logged by the catch and kept.
                    timestamp = (index == -1) ? subFileName : subFileName.substring(0, index);
                    Date hitDate = TimestampFormat.timestampFormat.parse(timestamp);
                    if (hitDate != null) {
                        if (hitDate.before(outDate)) {
                            File f = new File(cacheDir, subFileName);
                            // A failed delete is not reported.
                            f.delete();
                        }
                    }
                } catch (Exception e) {
                    ACLog.error("cleanExpiredCache fail. subFileName = " + subFileName, e);
                }
            }
        }
    }

    public CacheCleaner(File dir) {
        this.cacheDir = dir;
    }
}

/*
 * Manages text files under the "app_anr_canary_error" directory in the app files dir. One method
 * deletes the directory tree; the other reads each regular file's text into a set. Both swallow
 * exceptions, so callers never see I/O failures.
 */
package com.zalnotra.android.launcher.anr;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zalnotra.android.common.LazGlobal;

import java.io.File;
import java.util.HashSet;

public final class AnrErrorFiles {

    /**
     * 清除ANR错误文件
     */
    public static void clearAnrErrorFiles() {
        try {
            // Deletes the whole directory, not just its files; any failure is ignored.
            File anrRootDir = new File(new File(LazGlobal.application.getFilesDir(), "app_anr_canary_error").getPath());
            com.alibaba.android.dingtalk.diagnosis.utils.AppUtils.deleteRecursively(anrRootDir);
        } catch (Exception ignored) {
        }
    }

    @NonNull
    public static HashSet listAnrErrorFiles() {
        HashSet filesNames = new HashSet();
        try {
            File anrRootDir = new File(new File(LazGlobal.application.getFilesDir(), "app_anr_canary_error").getPath());
            if (anrRootDir.exists() && anrRootDir.isDirectory() && anrRootDir.canRead()) {
                // Only regular files are read; subdirectories are skipped by the filter.
                File[] files = anrRootDir.listFiles(new AnrFileFilter());
                // A null listing throws inside the try, so the scan stops and returns what was
                // gathered so far.
                for (File subFile : files) {
                    String content = com.alibaba.android.dingtalk.diagnosis.utils.CompatUtils.readFileText(subFile);
                    if (!TextUtils.isEmpty(content)) {
                        // Empty files are skipped, and files with identical text collapse into one
                        // entry.
                        filesNames.add(content);
                    }
                }
                return filesNames;
            }
        } catch (Exception ignored) {
        }

        return filesNames;
    }
}

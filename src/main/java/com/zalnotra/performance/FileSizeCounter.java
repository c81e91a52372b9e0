/*
 * Measures disk usage under one directory for the storage report. getTotalSize adds up every file
 * beneath the directory recursively. buildReport lists each direct child whose size is above zero:
 * subdirectories get their size plus counts of their immediate files and folders, and plain files
 * appear only when they exceed a byte threshold that a remote config key can override.
 */
package com.zalnotra.performance;

import android.text.TextUtils;

import com.zalnotra.core.utils.LogTagHelper;
import com.taobao.orange.OrangeConfig;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Compute file size.
 * <p>
 * In the constructor, an input path must point to a folder. It does NOT accept a file.
 */
public final class FileSizeCounter {

    private File directory;
    /**
     * In bytes: 1024*1024 = 1,048,576, so a 2 MB file is listed and a 900 KB file is not.
     */
    private int sizeThreshold = 1024 * 1024;//默认所有大于1M的文件被上报

    static {
        LogTagHelper.create(FileSizeCounter.class);
    }

    /**
     * A missing path counts as 0 and a plain file counts as its length. A directory whose listing
     * comes back null, such as an unreadable one, contributes 0.
     */
    public static long computeSize(File directory) {
        if (directory.exists() == false) return 0;
        if (directory.isFile()) {
            return directory.length();
        }
        long total = 0;
        if (directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    total += computeSize(file);
                }
            }
        }
        return total;
    }

    public final JSONObject buildReport() throws JSONException {
        if (directory == null || !directory.exists() || directory.isFile()) {
            return null;
        }
        JSONObject detail = new JSONObject();
        File[] files = directory.listFiles();
        if (files != null && files.length > 0) {
            // Counts every direct child, including those later skipped for a zero size or for
            // falling under the threshold.
            detail.put("subFileCnt", files.length);
            for (File file : files) {
                final File toFile = file;
                long toSize = computeSize(toFile);
                if (toSize > 0) {
                    String fileName = file.getName();
                    // A name longer than 24 characters keeps only what follows its first 24, so a
                    // 30-character name becomes its last 6. If two children end up with the same
                    // key, the later one overwrites the earlier.
                    if (fileName.length() > 24) {
                        fileName = fileName.substring(24);
                    }
                    if (file.isDirectory()) {
                        JSONObject curDirJson = new JSONObject();
                        curDirJson.put("toSize", toSize);

                        JSONObject curDirConut = new JSONObject();
                        File[] toFiles = file.listFiles();
                        if (toFiles != null && toFiles.length > 0) {
                            int fileCnt = 0, dirCnt = 0;
                            for (File subFile : toFiles) {
                                String subFieName = subFile.getName();
                                if (subFile.isDirectory()) {
                                    dirCnt++;
                                } else {
                                    fileCnt++;
                                }
                            }
                            curDirConut.put("fileCnt", fileCnt);
                            curDirConut.put("dirCnt", dirCnt);
                        }
                        curDirJson.put("dir_detail", curDirConut);

                        detail.put(fileName, curDirJson);
                    } else if (toSize > sizeThreshold) {
                        detail.put(fileName, toSize);
                    }
                }
            }
        }
        return detail;
    }

    /**
     * An empty path leaves directory null, so getTotalSize returns 0 and buildReport returns null.
     */
    public FileSizeCounter(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return;
        }

        directory = new File(dirPath);
        String threshold = OrangeConfig.getInstance().getConfig("common_switch", "rom_file_report_size_threshold", "");
        if (!TextUtils.isEmpty(threshold)) {
            try {
                // A non-numeric value leaves the 1 MB default in place.
                sizeThreshold = Integer.parseInt(threshold);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Compute size of a folder.
     * Note that this method will be time consuming to execute.
     *
     * @return file size of directory, 0 if it is not an existing directory, or -1 on failure
     */
    public final long getTotalSize() {
        if (directory == null || !directory.exists() || directory.isFile()) {
            // Skip the file and non-exist dir
            return 0;
        }
        // Stays -1 when the recursive walk throws, which lets callers tell a failure apart from
        // the 0 returned for a missing directory.
        long ret = -1;
        try {
            ret = computeSize(directory);
        } catch (Exception e) {// mute
        }
        return ret;
    }


}

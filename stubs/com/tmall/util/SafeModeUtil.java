// Stand-in for com.tmall.util.SafeModeUtil of the safe-mode SDK: the cleaning that safe mode does after repeated
// crashes. It deletes the app's own data (files, caches, preferences, databases) except the names it is told to keep,
// or a cache folder's contents.
package com.tmall.util;

import android.content.Context;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class SafeModeUtil {

    private static SafeModeUtil instance;

    public SafeModeUtil() {
    }

    public static synchronized SafeModeUtil getInstance() {
        if (instance == null) {
            instance = new SafeModeUtil();
        }
        return instance;
    }

    /** Deletes a file, or a folder with all it holds. */
    public void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /** Deletes what a cache folder holds, keeping the folder. */
    public void clearCache(File cacheDir) {
        if (cacheDir == null) {
            return;
        }
        File[] children = cacheDir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
    }

    /** Deletes the app's data except the files named in reservedFiles (reservedApkPkg: packages kept; none here). */
    public void clearData(Context context, List<String> reservedFiles, List<String> reservedApkPkg) {
        if (context == null) {
            return;
        }
        List<String> keep = reservedFiles == null ? Collections.<String>emptyList() : reservedFiles;
        File dataDir = new File(context.getApplicationInfo().dataDir);
        File[] dirs = dataDir.listFiles();
        if (dirs == null) {
            return;
        }
        for (File dir : dirs) {
            if ("lib".equals(dir.getName())) {
                continue;
            }
            clearExcept(dir, keep);
        }
    }

    /** Deletes all of the app's data. */
    public void clearAllData(Context context, List<String> reservedFiles, List<String> reservedApkPkg) {
        clearData(context, reservedFiles, reservedApkPkg);
    }

    private void clearExcept(File dir, List<String> keep) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (keep.contains(child.getName())) {
                continue;
            }
            if (child.isDirectory()) {
                clearExcept(child, keep);
                String[] left = child.list();
                if (left != null && left.length == 0) {
                    child.delete();
                }
            } else {
                child.delete();
            }
        }
    }
}

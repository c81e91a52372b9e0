package com.zalnotra.android.splash.utils;

import java.io.File;

/**
 * File helpers for splash materials.
 */
public final class SplashFileUtils {
    private SplashFileUtils() {
    }

    /** Deletes a file, or a folder with all it holds; a missing file counts as deleted. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        // listFiles can return null (on an I/O error, say); then only the folder's own delete is
        // tried.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                // Child results are ignored; the final delete fails if anything was left inside.
                deleteFile(child);
            }
        }
        return file.delete();
    }
}

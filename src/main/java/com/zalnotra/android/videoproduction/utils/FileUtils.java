package com.zalnotra.android.videoproduction.utils;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of video production: the cache directory for recordings and thumbnails, copying a
 * video out, and removing temporary files.
 */
public final class FileUtils {

    private static final String CACHE_DIR = "video_production";
    private static final String TEMP_SUFFIX = ".tmp";

    private FileUtils() {
    }

    /** The cache directory of video production (created when missing). */
    public static File getCacheDirectory(Context context) {
        return getCacheDirectory(context, true);
    }

    /**
     * @param preferExternal whether the app's external cache is used when there is one
     */
    public static File getCacheDirectory(Context context, boolean preferExternal) {
        // getExternalCacheDir() is null when shared storage is unavailable, and the internal cache
        // is used instead.
        File base = null;
        if (preferExternal) {
            base = context.getExternalCacheDir();
        }
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, CACHE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * False for an empty path, a missing file or a failed delete.
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }

    public static void copy(File source, File dest) throws IOException {
        // An existing dest is truncated and overwritten.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(dest)) {
            copy(in, out);
        }
    }

    public static void copy(File source, ParcelFileDescriptor dest) throws IOException {
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(dest.getFileDescriptor())) {
            copy(in, out);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // The buffer is 64 KiB.
        byte[] buf = new byte[64 * 1024];
        int n;
        // read() returns -1 at end of stream, which ends the loop.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        out.flush();
    }

    /** Removes the temporary files (".tmp") left in a project directory. */
    public static void clearTempFiles(File dir) {
        // A null dir or one that cannot be listed is a no-op.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Directories are descended into and never deleted, even when their name ends in
            // ".tmp".
            if (f.isDirectory()) {
                clearTempFiles(f);
            } else if (f.getName().endsWith(TEMP_SUFFIX)) {
                f.delete();
            }
        }
    }
}

/*
 * Each save serializes its value with fastjson and writes it through a temporary file, and saving
 * the components also records the save time in LazHpSPHelper under the cache time key. Each
 * pre-read parses a file back into objects and stores the result in a volatile static field, where
 * the matching getter returns it until the next pre-read or a reset. Callers must run a pre-read
 * before its getter returns anything but null. A missing, unreadable or unparsable file yields
 * null, which also replaces any earlier pre-read result.
 */
package com.zalnotra.android.homepage.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.homepage.arise.AriseComponent;
import com.zalnotra.android.homepage.arise.AriseGlobalBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Keeps the last home page answer (its components and global data) on disk, as JSON files named
 * by the country's cache key, and reads it back ahead of time so a cold start can show it at once.
 */
public final class LazHPDataPersistenceUtils {

    /**
     * Subdirectory of the app's internal files directory; file() creates it when it is missing.
     */
    private static final String DIR = "laz_homepage_cache";
    private static final String COMPONENTS_SUFFIX = "_components.json";
    private static final String GLOBAL_SUFFIX = "_global.json";

    /** True while a read ahead of the components is running. */
    public static volatile boolean readCachePending;

    private static volatile List<AriseComponent> preReadComponents;
    private static volatile AriseGlobalBean preReadGlobal;

    private LazHPDataPersistenceUtils() {
    }

    /**
     * For example, a "my" country and the components suffix give
     * files/laz_homepage_cache/laz_hp_cache_v2_my_components.json; if mkdirs fails, the write
     * below fails and write() drops it.
     */
    private static File file(Context context, String suffix) {
        File dir = new File(context.getFilesDir(), DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, LazStringUtils.getCacheKeyV2(context) + suffix);
    }

    private static void write(File file, String text) {
        // The full text goes to a sibling ".tmp" file first, and the target is replaced only after
        // that write completed.
        File tmp = new File(file.getPath() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // On a write error the partial temporary file is removed and the previous target file
            // stays as it was.
            tmp.delete();
            return;
        }
        // renameTo returns false when the move fails; the old target is kept and the temporary
        // copy removed.
        if (!tmp.renameTo(file)) {
            tmp.delete();
        }
    }

    /**
     * Returns null when the file is absent or reading throws; otherwise the decoded UTF-8 text.
     */
    private static String read(File file) {
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[(int) file.length()];
            int off = 0;
            // read may return fewer bytes than asked, so the loop repeats; at end of stream it
            // stops early and only the first off bytes are decoded.
            while (off < buf.length) {
                int n = in.read(buf, off, buf.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return new String(buf, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static void saveLazHPDataV2(Context context, List<AriseComponent> components) {
        if (context == null || components == null) {
            return;
        }
        // write reports no outcome, so the time key is set on every call that passes the null
        // check.
        write(file(context, COMPONENTS_SUFFIX), JSON.toJSONString(components));
        LazHpSPHelper.getInstance().setCommonKeyValue(LazStringUtils.getCacheTimeKey(context),
                String.valueOf(System.currentTimeMillis()));
    }

    public static void saveLazHPGlobalDataV2(Context context, AriseGlobalBean global) {
        if (context == null || global == null) {
            return;
        }
        write(file(context, GLOBAL_SUFFIX), JSON.toJSONString(global));
    }

    /** Reads the saved components and keeps them for {@link #getPrReadHPComponentCache()}. */
    public static List<AriseComponent> preReadHPComponentCache(Context context) {
        // A null context returns at once, leaving the pending flag and the stored result
        // untouched.
        if (context == null) {
            return null;
        }
        // The finally block clears the flag even when reading or parsing throws.
        readCachePending = true;
        try {
            String json = read(file(context, COMPONENTS_SUFFIX));
            List<AriseComponent> components = null;
            if (json != null) {
                try {
                    // Invalid JSON gives null rather than an exception.
                    components = JSON.parseArray(json, AriseComponent.class);
                } catch (Exception e) {
                    components = null;
                }
            }
            preReadComponents = components;
            return components;
        } finally {
            readCachePending = false;
        }
    }

    /** Reads the saved global data and keeps it for {@link #getPrReadHPCache()}. */
    public static AriseGlobalBean preReadHPCache(Context context) {
        if (context == null) {
            return null;
        }
        // Unlike the components, no pending flag is set for this read.
        String json = read(file(context, GLOBAL_SUFFIX));
        AriseGlobalBean global = null;
        if (json != null) {
            try {
                global = JSON.parseObject(json, AriseGlobalBean.class);
            } catch (Exception e) {
                global = null;
            }
        }
        preReadGlobal = global;
        return global;
    }

    /**
     * Null until a pre-read found data, and again after resetPreReadHPComponentCache.
     */
    public static List<AriseComponent> getPrReadHPComponentCache() {
        return preReadComponents;
    }

    public static AriseGlobalBean getPrReadHPCache() {
        return preReadGlobal;
    }

    public static void resetPreReadHPComponentCache() {
        preReadComponents = null;
    }

    public static void resetPreReadHPCache() {
        preReadGlobal = null;
    }
}

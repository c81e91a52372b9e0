/*
 * Turns comma-separated config strings into int bit masks and device-model checks. getFlags picks
 * the name-to-bit table for a key and ORs the bits of every recognised name. isModelListed reports
 * whether the device model appears in a list value.
 */
package com.taobao.taopai.business.session;

import android.os.Build;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.StringTokenizer;

public final class SessionFlags {

    private static final String[] exporterFlagNames = new String[]{
            "video-encoder-thread"
    };

    private static final int[] exporterFlagValues = new int[]{
            1
    };

    private static final String[] defaultEncoderNames = new String[]{
            "media-codec"
    };

    private static final int[] defaultEncoderFlags = new int[]{
            1
    };

    private static final String[] importerThreadNames = new String[]{
            "video-encoder-thread"
    };

    private static final int[] importerThreadFlags = new int[]{
            1
    };

    private final ConfigSource source;

    public SessionFlags(ConfigSource source) {
        this.source = source;
    }

    /**
     * Tokens are matched exactly, without trimming. For example, "media-codec" gives 1, while "
     * media-codec" or an unknown name adds nothing. An absent value gives 0.
     */
    private int parseFlags(String key, int[] a, String[] b) {
        String v = source.getValue(key);
        if (v == null) {
            return 0;
        }

        int flags = 0;
        final StringTokenizer tokenizer = new StringTokenizer(v, ",");
        while (tokenizer.hasMoreTokens()) {
            final String nextToken = tokenizer.nextToken();
            for (int i = 0; i < b.length; i++) {
                if (b[i].equals(nextToken)) {
                    flags |= a[i];
                    break;
                }
            }
        }
        return flags;
    }

    /**
     * A key outside the four cases returns 0 without reading the config.
     */
    public final int getFlags(String key) {
        int flags = 0;
        switch (key) {
            case "exporterDefaultEncoderFactoryFlags":
            case "importerDefaultEncoderFactoryFlags":
                flags = parseFlags(key, defaultEncoderFlags, defaultEncoderNames);
                break;
            case "exporterFlags":
                flags = parseFlags(key, exporterFlagValues, exporterFlagNames);
                break;
            case "importerFlags":
                flags = parseFlags(key, importerThreadFlags, importerThreadNames);
                break;
        }
        return flags;
    }

    public final String getValue(String key) {
        return source.getValue(key);
    }

    public abstract static class ConfigSource {

        public abstract String getValue(String key);
    }

    /**
     * Entries are trimmed, then compared case-sensitively with Build.MODEL. A missing list gives
     * false.
     */
    public final boolean isModelListed(String key) {
        final String listString = this.getValue(key);
        final String model = Build.MODEL;
        if (listString != null) {
            TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(',');
            splitter.setString(listString);
            Iterator<String> iterator = splitter.iterator();
            while (iterator.hasNext()) {
                String what = iterator.next();
                if (what.trim().equals(model)) {
                    return true;
                }
            }
        }
        return false;
    }
}

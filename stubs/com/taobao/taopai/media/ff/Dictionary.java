// Stand-in for the FFmpeg option dictionary (com.taobao.taopai.media.ff.Dictionary): a Java map of the options
// set on it; no FFmpeg library is loaded here.
package com.taobao.taopai.media.ff;

import java.util.LinkedHashMap;
import java.util.Map;

public class Dictionary implements AutoCloseable {
    final Map<String, String> entries = new LinkedHashMap<>();

    public void setLong(long value, String key) {
        entries.put(key, Long.toString(value));
    }

    public void setString(String key, String value) {
        entries.put(key, value);
    }

    public void setVideoSize(int width, int height) {
        entries.put("video_size", width + "x" + height);
    }

    /** Options whose value is not set yet get the usual video defaults (yuv420p). */
    public void applyVideoDefaults() {
        entries.putIfAbsent("pixel_format", "0");
    }

    /** Parses "key=value:key=value" (x264-params style) into the dictionary. */
    public void parse(String text) {
        if (text == null) {
            return;
        }
        for (String pair : text.split(":")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                entries.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
    }

    public String get(String key) {
        return entries.get(key);
    }

    @Override
    public void close() {
        entries.clear();
    }
}

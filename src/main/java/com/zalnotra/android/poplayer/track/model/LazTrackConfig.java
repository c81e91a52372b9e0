package com.zalnotra.android.poplayer.track.model;

import com.zalnotra.android.poplayer.track.LazTrackConfigManager;
import com.zalnotra.android.poplayer.util.SampleUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The pop layer's tracking config, parsed with fastjson from the remote "appMonitorConfig" entry:
 * <pre>
 * {"UserTrack": {"enable": true, "sampling": 10000, "categories": {"pageLifeCycle": 10000, ...}},
 *  "AppMonitor": {"enable": true, "useConfigCheckFail": false, "sampling": 10000, "categories": {...}},
 *  "TLog": {"enable": true, "level": 3, "tags": {"configUpdate": 1}},
 *  "globalConfig": {"isSupportConstraintMock": false}}
 * </pre>
 * Sampling rates are per ten thousand (SampleUtils); a category without its own rate uses the
 * group's "sampling". The field layout is GUESSED from the reads in OrangeConfigManager.
 */
public class LazTrackConfig {

    public CategoryConfig UserTrack;
    public AppMonitorConfig AppMonitor;
    public TLogConfig TLog;
    public GlobalConfig globalConfig;

    /** A tracking group: on/off, a default rate and per-category rates, rolled once per config. */
    public static class CategoryConfig {
        public boolean enable;
        /**
         * This is the rate when the config omits "sampling": full, so every device is hit.
         */
        public int sampling = SampleUtils.FULL_RATE;
        public Map<String, Integer> categories = new HashMap<>();

        /**
         * Not part of the parsed config; it stays empty until generateHitMap runs.
         */
        private transient Map<String, Boolean> hitMap = new HashMap<>();

        /** Rolls every listed category once for this device (UTDID-keyed, so stable per device). */
        public void generateHitMap() {
            // Built aside and swapped in whole, so getCategoryHit never sees a half-filled map.
            Map<String, Boolean> map = new HashMap<>();
            if (categories != null) {
                // If this runs before UTDID is set, every device keys on the category alone and
                // all devices roll alike.
                String utdid = LazTrackConfigManager.getInstance().UTDID;
                for (Map.Entry<String, Integer> entry : categories.entrySet()) {
                    // A null per-category rate falls back to the group's sampling.
                    int rate = entry.getValue() == null ? sampling : entry.getValue();
                    // The key is the MD5 of UTDID plus category, so categories roll independently
                    // while one device gets the same result every time.
                    map.put(entry.getKey(), SampleUtils.isHit(rate, SampleUtils.toHashKey(utdid + entry.getKey())));
                }
            }
            hitMap = map;
        }

        /**
         * Whether a category is tracked: never while the group is off; a summoned (forced) layer is
         * always tracked; an unlisted category follows the default rate.
         */
        public boolean getCategoryHit(String category, boolean summon) {
            if (!enable) {
                return false;
            }
            if (summon) {
                return true;
            }
            Boolean hit = hitMap == null ? null : hitMap.get(category);
            if (hit != null) {
                return hit;
            }
            // An unlisted category is rolled on each call, but with the same key, so the result is
            // stable.
            return SampleUtils.isHit(sampling,
                    SampleUtils.toHashKey(LazTrackConfigManager.getInstance().UTDID + category));
        }
    }

    public static class AppMonitorConfig extends CategoryConfig {
        /** Whether a failed config check is reported as a monitor failure. */
        public boolean useConfigCheckFail;
    }

    /** Which pop layer log lines reach the log: by tag, else by level (1 error ... 3 info). */
    public static class TLogConfig {
        public boolean enable;
        /**
         * Default: errors only.
         */
        public int level = 1;
        public Map<String, Integer> tags = new HashMap<>();

        public boolean getEnableConfig(String tag, int logLevel) {
            if (!enable) {
                return false;
            }
            Integer tagLevel = tags == null || tag == null ? null : tags.get(tag);
            // For example, with level 3 and tag "configUpdate" at 1, an info line (3) of that tag
            // is dropped and its errors (1) pass. Other tags pass up to 3.
            return logLevel <= (tagLevel != null ? tagLevel : level);
        }
    }

    public static class GlobalConfig {
        public boolean isSupportConstraintMock;
    }
}

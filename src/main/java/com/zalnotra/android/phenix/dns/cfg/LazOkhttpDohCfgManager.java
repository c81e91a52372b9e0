package com.zalnotra.android.phenix.dns.cfg;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the DoH settings: the resolving channels, host entries of the black and white lists, and
 * the remote-config values (settings.orange) the runtime config reads on update. Values are set
 * with OrangeSettings.put; a key never set answers the caller's default.
 */
public class LazOkhttpDohCfgManager {

    /**
     * Where a host name is resolved: DNS over HTTPS or the system resolver.
     */
    public enum DnsChannel {
        DOH,
        SYSTEM
    }

    /**
     * One host of a black or white list, with the business that added it and when (elapsedRealtime).
     */
    public static class HostInfo {
        public String hostName;
        public String bizCode;
        public long timestamp;

        public HostInfo(String hostName, String bizCode, long timestamp) {
            this.hostName = hostName;
            this.bizCode = bizCode;
            this.timestamp = timestamp;
        }
    }

    /**
     * One shared instance for the whole process.
     */
    public static final Settings settings = new Settings();

    public static class Settings {
        public final OrangeSettings orange = new OrangeSettings();
    }

    /**
     * Key/value store of the remote DoH configuration.
     */
    public static class OrangeSettings {
        private final Map<String, String> values = new ConcurrentHashMap<>();

        /**
         * A null key is ignored. A null value removes the key, because ConcurrentHashMap cannot
         * hold null values.
         */
        public void put(String key, String value) {
            if (key == null) {
                return;
            }
            if (value == null) {
                values.remove(key);
            } else {
                values.put(key, value);
            }
        }

        public String getStringConfig(String key, String defaultValue) {
            // The null check is needed because ConcurrentHashMap.get(null) throws.
            String value = key == null ? null : values.get(key);
            return value != null ? value : defaultValue;
        }

        /**
         * The default comes first and the key second, unlike getStringConfig. " 5 " reads as 5.
         * Values such as "abc" or "3000000000" (past int range) give the default.
         */
        public int getIntConfig(int defaultValue, String key) {
            try {
                String value = getStringConfig(key, null);
                return value != null ? Integer.parseInt(value.trim()) : defaultValue;
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        /**
         * Same rules as getIntConfig. Unset or unparsable values give the default.
         */
        public long getLongConfig(long defaultValue, String key) {
            try {
                String value = getStringConfig(key, null);
                return value != null ? Long.parseLong(value.trim()) : defaultValue;
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        /**
         * Once set, only "true" (any case) gives true. A set value like "yes" gives false, not the
         * default.
         */
        public boolean getBooleanConfig(String key, boolean defaultValue) {
            String value = getStringConfig(key, null);
            return value != null ? Boolean.parseBoolean(value.trim()) : defaultValue;
        }

        /** Comma-separated "hostBlackList" value as a list. */
        public ArrayList<String> getHostBlackList() {
            // An unset key gives an empty list.
            return splitList(getStringConfig("hostBlackList", ""));
        }

        /** Comma-separated "hostWhiteList" value as a list. */
        public ArrayList<String> getHostWhiteList() {
            return splitList(getStringConfig("hostWhiteList", ""));
        }

        public boolean isEnableUseEdgeIpReplace() {
            return getBooleanConfig("isEnableUseEdgeIpReplace", false);
        }

        public boolean isAddDynamicP() {
            return getBooleanConfig("addDynamicP", false);
        }

        /** "dnsChannel" value ("DOH" or "SYSTEM"); SYSTEM when unset or unknown. */
        public DnsChannel getDnsChannel() {
            // Matching ignores case and spaces, so " doh " gives DOH.
            String value = getStringConfig("dnsChannel", null);
            if (value != null) {
                for (DnsChannel channel : DnsChannel.values()) {
                    if (channel.name().equalsIgnoreCase(value.trim())) {
                        return channel;
                    }
                }
            }
            return DnsChannel.SYSTEM;
        }

        /**
         * 0 when the key is unset or not a number.
         */
        public long getUtABTestExperimentId() {
            return getLongConfig(0L, "utABTestExperimentId");
        }

        public long getUtABTestExperimentReleaseId() {
            return getLongConfig(0L, "utABTestExperimentReleaseId");
        }

        public long getUtABTestExperimentBucketId() {
            return getLongConfig(0L, "utABTestExperimentBucketId");
        }

        /**
         * Example: "a, ,b," gives [a, b]. Blank entries are dropped, and each call returns a new
         * list.
         */
        private static ArrayList<String> splitList(String value) {
            ArrayList<String> list = new ArrayList<>();
            if (TextUtils.isEmpty(value)) {
                return list;
            }
            for (String item : Arrays.asList(value.split(","))) {
                String trimmed = item.trim();
                if (!trimmed.isEmpty()) {
                    list.add(trimmed);
                }
            }
            return list;
        }
    }
}

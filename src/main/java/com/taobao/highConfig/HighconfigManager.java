/*
 * Keeps the latest JSON config for each namespace name, and each config carries a numeric
 * "timestamp" that orders its versions. Updates come from the Orange callback onConfigUpdate and
 * from setResult, which gets a batch from the highway channel. Both go through updateConfig, which
 * accepts only a strictly newer timestamp, then stores the value, persists it and reports it. The
 * ConfigListener registered under that name is called only after an accepted update.
 * getProbeContent turns the held configs into a map from name to timestamp when the Orange
 * use_highWay switch is on.
 */
package com.taobao.highConfig;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HighconfigManager implements OrangeConfigListenerV1 {
    /**
     * Created eagerly at class load; the constructor is private, so getInstance always returns
     * this one object.
     */
    private static HighconfigManager instance = new HighconfigManager();
    private volatile boolean useHighWay = false;
    /**
     * Maps a namespace name to the single ConfigListener that is called after an accepted update
     * for that name.
     */
    private volatile ConcurrentHashMap listeners = new ConcurrentHashMap<>();
    /**
     * Maps a namespace name to its current JSONObject; the value's "timestamp" (read as 0 when
     * absent) decides whether a later update replaces it.
     */
    private ConcurrentHashMap configs = new ConcurrentHashMap<>();
    private HashSet configNames = new HashSet<>();

    /**
     * Runs its body only while configNames is empty; a non-empty stored comma-separated list such
     * as "a,b" becomes the names a and b, and initConfig then gives each name an entry.
     */
    private synchronized void loadConfigNames() {
        String storedConfigNames;

        if (this.configNames.isEmpty()) {
            if (!TextUtils.isEmpty("ALLConfigName")) {
                DebugUtil.ensureLoaded();
            }
            storedConfigNames = "";
            if (!TextUtils.isEmpty(storedConfigNames)) {
                this.configNames = new HashSet(Arrays.asList(storedConfigNames.split(",")));
                Iterator iterator = this.configNames.iterator();
                while (iterator.hasNext()) {
                    String configName = (String)iterator.next();
                    initConfig(configName);
                }
            }
        }

    }

    /**
     * Adds an entry only when configs has no key for the name, so an existing value is never
     * overwritten here. Non-empty stored text is parsed as the entry; otherwise a placeholder
     * {"timestamp":0} is used, so the first update with a positive timestamp wins.
     */
    private synchronized void initConfig(String configName) {
        if (TextUtils.isEmpty(configName)) {
            return;
        }
        if (!this.configs.containsKey(configName)) {
            String storedConfig = "";
            if (!TextUtils.isEmpty(configName)) {
                DebugUtil.ensureLoaded();
            }
            if (!TextUtils.isEmpty(storedConfig)) {
                try {
                    JSONObject configJson = new JSONObject(storedConfig);
                    this.configs.put(configName, configJson);
                } catch (JSONException e) {
                    // Unparsable stored text leaves no entry, so updateConfig then skips its
                    // timestamp check and accepts the incoming value.
                    return;
                }
            } else {
                try {
                    JSONObject configJson = new JSONObject();
                    configJson.put("timestamp", 0);
                    this.configs.put(configName, configJson);
                } catch (Exception e) {
                }
            }
        }
    }

    private HighconfigManager() {
    }
    /**
     * Returns true only when newValue replaced the held value. A missing or non-numeric
     * "timestamp" reads as 0, and any exception, such as one from a null newValue, gives false.
     */
    private boolean updateConfig(String configName, String from, JSONObject newValue) {
        JSONObject oldValue;
        if (TextUtils.isEmpty(configName)) {
            return false;
        }
        long newTimestamp;
        long oldTimestamp = 0;
        try {
            newTimestamp = newValue.optLong("timestamp");
            initConfig(configName);
            if (this.configs != null && this.configs.containsKey(configName)) {
                oldValue = (JSONObject)this.configs.get(configName);
                if (oldValue == null) {
                    return false;
                }
                oldTimestamp = oldValue.optLong("timestamp");
                // Equal timestamps are rejected as well: with 100 held, an incoming 100 gives
                // false, while an incoming 101 replaces the value and returns true.
                if (oldTimestamp >= newTimestamp) {
                    return false;
                }
            }
            this.configs.put(configName, newValue);
            storeConfig(configName, newValue);
            storeConfigNames();
        } catch (Exception e) {
            return false;
        }
        // Reporting happens only after an accepted update. serverVersion is the incoming timestamp
        // and clientVersion is the replaced one (0 when no entry existed). A failure here is
        // swallowed and does not change the true result.
        try {
            JSONObject updateArgs = new JSONObject();
            updateArgs.put("namespace", configName);
            updateArgs.put("serverVersion", newTimestamp);
            updateArgs.put("clientVersion", oldTimestamp);
            if (!TextUtils.isEmpty(from)) {
                updateArgs.put("from", from);
            }
            AppMonitor.Alarm.commitSuccess("HighConfig", "UpdateArgs", updateArgs.toString());
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Writes the comma-joined name list under "ALLConfigName". When configs holds names that are
     * not in configNames, the saved list is those new names plus all known ones. For example,
     * known {a} with configs {a, b} gives "a,b" in HashSet order. With no new names the joined
     * text is empty and saveToStorage writes nothing.
     */
    private synchronized void storeConfigNames() {
        if (this.configNames.isEmpty()) {
            loadConfigNames();
        }

        Set newConfigNameSet = this.configs.keySet();
        HashSet diffSet = new HashSet();
        Iterator iterator = newConfigNameSet.iterator();

        while(iterator.hasNext()) {
            String configName = (String)iterator.next();
            if (!this.configNames.contains(configName)) {
                diffSet.add(configName);
            }
        }

        if (!diffSet.isEmpty() && !this.configNames.isEmpty()) {
            diffSet.addAll(this.configNames);
        }

        String allConfigNames = "";
        iterator = diffSet.iterator();

        while(iterator.hasNext()) {
            String configName = (String)iterator.next();
            if (allConfigNames.isEmpty()) {
                allConfigNames = allConfigNames + configName;
            } else {
                allConfigNames = allConfigNames + "," + configName;
            }
        }

        saveToStorage("ALLConfigName", allConfigNames);
    }

    /**
     * Skips an empty name and a null or empty object; otherwise persists the object's JSON text
     * under the config's own name.
     */
    private synchronized void storeConfig(String configName, JSONObject json) {
        if (!TextUtils.isEmpty(configName) && json != null && json.length() != 0) {
            saveToStorage(configName, json.toString());
        }
    }

    /**
     * Does nothing for an empty key or value. Any Throwable raised while storing is reported as a
     * storeSpError failure, with the exception's message or "unknown" when there is none.
     */
    private static void saveToStorage(String key, String value) {
        try {
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                DebugUtil.ensureStored();
            }
        } catch (Throwable e) {
            String exception = e.getMessage();
            String eventPage = "HighConfig";
            String arg = "highConfigError";
            if (!TextUtils.isEmpty("storeSpError")) {
                AppMonitor.Alarm.commitFail(eventPage, arg, "storeSpError", TextUtils.isEmpty(exception) ? "unknown" : exception);
            }

        }
    }

    public static HighconfigManager getInstance() {
        return instance;
    }

    /**
     * Returns an empty map when the switch is off, when no configs are held, or on any Throwable.
     * Otherwise each name maps to its timestamp as decimal text, so {"timestamp":42} under ns
     * gives ns -> "42". Only the exact text "true" turns the switch on, and a missing switch
     * defaults to "false".
     */
    public Map<String, String> getProbeContent() {
        HashMap probeContentMap = new HashMap();
        try {
            loadConfigNames();
            this.useHighWay = "true".equals(OrangeConfig.getInstance().getConfig("HighConfig_V2", "use_highWay", "false"));
            if (!this.useHighWay) {
                return probeContentMap;
            } else {
                if (this.configs != null && !this.configs.isEmpty()) {
                    Iterator iterator = this.configs.entrySet().iterator();

                    while(true) {
                        while(iterator.hasNext()) {
                            Map.Entry entry = (Map.Entry)iterator.next();
                            JSONObject configContent = (JSONObject)entry.getValue();

                            try {
                                long timeStamp = configContent.optLong("timestamp");
                                probeContentMap.put(entry.getKey(), Long.toString(timeStamp));
                            } catch (Exception e) {
                            }
                        }

                        return probeContentMap;
                    }
                } else {
                    return probeContentMap;
                }
            }
        } catch (Throwable e) {
            return probeContentMap;
        }
    }

    /**
     * Called by Orange for a changed namespace. The Orange alarm counts every callback, while
     * OrangeUpdate counts only those that reach a listener. Empty or unparsable config text is
     * dropped without an update.
     */
    @Override
    public final void onConfigUpdate(String configName, boolean isFirst) {
        AppMonitor.Alarm.commitSuccess("HighConfig", "Orange");
        String json = OrangeConfig.getInstance().getCustomConfig(configName, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject configJson = new JSONObject(json);
                // The listener runs on the caller's thread, and only when the newer timestamp was
                // accepted.
                if (this.updateConfig(configName, "Orange", configJson) && this.listeners.containsKey(configName)) {
                    ConfigListener listener = (ConfigListener)this.listeners.get(configName);
                    if (listener != null) {
                        AppMonitor.Alarm.commitSuccess("HighConfig", "OrangeUpdate");
                        listener.onConfigChanged();
                    }
                }
            } catch (JSONException e) {
                return;
            }

        }
    }

    /**
     * Takes one object whose keys are namespace names and whose values are config objects. Values
     * that are not JSON objects are skipped. Each key is handled in its own try, so one failing
     * entry does not stop the rest. A null or empty object does nothing.
     */
    public void setResult(JSONObject map) {
        try {
            if (map != null && map.length() > 0) {
                HashMap listenerMap = new HashMap();
                AppMonitor.Alarm.commitSuccess("HighConfig", "HighWay");
                Iterator iter = map.keys();

                while(iter.hasNext()) {
                    String namespaceKey = (String)iter.next();
                    try {
                        Object val = map.get(namespaceKey);
                        if (val instanceof JSONObject && this.updateConfig(namespaceKey, "highway", (JSONObject)val) &&
                                this.listeners.containsKey(namespaceKey)) {
                            ConfigListener listener = (ConfigListener)this.listeners.get(namespaceKey);
                            if (listener != null) {
                                listener.onConfigChanged();
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Throwable e) {
        }
    }

    public static final class DebugUtil {
        public static void ensureLoaded() {
            if (TextUtils.isEmpty("HighConfigManager")) {
                return;
            }
            int runMode = HighConfigExecutor.DEFAULT_MODE;
        }

        public static void ensureStored() {
            if (TextUtils.isEmpty("HighConfigManager")) {
                return;
            }
            int runMode = HighConfigExecutor.DEFAULT_MODE;
        }
    }
}

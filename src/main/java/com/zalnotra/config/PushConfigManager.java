/*
 * Resolves push settings from four layers: an AB switch, server-supplied values, AB test
 * variations and Orange remote config. Each layer is kept in PushConfigPrefs under a per-layer key
 * and mirrored in an in-memory map. In the main process, initConfigs loads the stored values into
 * memory, registers an Orange listener, activates experiments and persists their variations.
 * Writers persist first, then broadcast ACTION_CONFIG_HARD_LOAD so the receiver in each process
 * reloads the named keys from storage into memory. getConfig reads only memory, takes the first
 * non-empty layer and converts it to the default value's type.
 */
package com.zalnotra.config;

import compat.ReceiverCompat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.Variation;
import com.alibaba.ut.abtest.VariationSet;
import com.alibaba.android.dingtalk.diagnosis.utils.TradeUtils;
import com.alvavia.android.homepage.second.ya.controller.AgooPushReportUtil;
import com.zalnotra.android.MessageLogInfo;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.core.Config;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class PushConfigManager {

     /**
      * Used when a hard-load broadcast has no type extra; 0 matches neither type 1 (server) nor
      * type 2 (AB), so such a broadcast reloads nothing.
      */
     public static final int DEFAULT_FLAG = 0;
     /**
      * Records Orange namespaces that already have a listener, so repeated initConfigs calls
      * register each namespace only once.
      */
     private static final HashMap registeredKeys = new HashMap();

     /**
      * In-memory mirror that getConfig reads; it is only ever filled from persistentStore.
      */
     private static final MemoryConfigCache memoryCache = new MemoryConfigCache();

     private static final ConfigStorage persistentStore = new ConfigStorage();

     /**
      * Guards registerHardLoadReceiver so that each process gets one receiver.
      */
     private static boolean receiverRegistered = false;

    /**
     * Maps the environment country to a site key for six countries and returns "" for any other
     * code or when the lookup throws. Callers treat "" as a reason to skip experiment activation.
     * The code is lowercased and then uppercased for the switch, so its original case does not
     * matter.
     */
    @NonNull
    private static String getLazadaSiteKey() {
        String key = "";
        String country;
        try {
            country = I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode().toLowerCase();
        } catch (Throwable ignored) {
            country = "";
        }
        switch (country.toUpperCase()) {
            case "SG":
                key = "LAZADA_SG";
                break;
            case "MY":
                key = "LAZADA_MY";
                break;
            case "TH":
                key = "LAZADA_TH";
                break;
            case "VN":
                key = "LAZADA_VN";
                break;
            case "ID":
                key = "LAZADA_ID";
                break;
            case "PH":
                key = "LAZADA_PH";
                break;
            default:
                break;
        }
        return key;
    }


    public static void initConfigs() {
        System.currentTimeMillis();
        if (LazGlobal.isMainProcess()) {
            // The sync must run first: the experiment list read at the next step comes from the
            // memory cache.
            syncCacheFromStore();
            String key = "laz_msg_config";
            // The Orange namespace matches the prefix used by ConfigKeyBuilder.
            if (!registeredKeys.containsKey(key)) {
                registeredKeys.put(key, true);
                OConfigListener configListener = new OrangeConfigListener();
                OrangeConfig.getInstance().registerListener(new String[]{key}, configListener, true);
            }
            String siteKey = getLazadaSiteKey();
            // The cached value is a comma-separated list of experiment names, for example "expA,
            // expB", which gives ["expA", " expB"]; names are trimmed before activation. An empty
            // value splits to [""], so len is 1 and the single slot stays null.
            String allAbTest = memoryCache.getOrangeCached("push_abtest_module");
            String split = ",";
            String[] names = allAbTest.split(split);
            int len = names.length;
            VariationSet[] sets = new VariationSet[len];

            for(int i = 0; i < names.length; i++) {
                String s = names[i];
                // With an empty site key every slot stays null, so every known key is later stored
                // with an empty AB value.
                if (!TextUtils.isEmpty(siteKey)) {
                    if (!TextUtils.isEmpty(s)) {
                        VariationSet vs = UTABTest.activate(siteKey, s.trim());
                        sets[i] = vs;
                    }
                }
            }
            if (len != 0) {
                if ((Config.TEST_ENTRY || Config.DEBUG) && len != 0) {
                    for(int i = 0; i < len; ++i) {
                        VariationSet vs = sets[i];
                        if (vs != null) {
                            Iterator iter = vs.iterator();

                            while(iter.hasNext()) {
                                Variation variation = (Variation)iter.next();
                                String name = variation.getName();
                                String description = variation.toString();
                            }
                        }
                    }
                }
            }
            // For each known key, later experiments override earlier ones, so the last set that
            // has a variation for the key wins. A key with no variation is stored as "", which
            // clears the persisted AB value. Memory keeps the values loaded by the earlier sync,
            // because putCached ignores empty strings.
            for (Map.Entry<String, String> entry : PushConfigKeys.keys.entrySet()) {
                String k = entry.getKey();
                String value = "";
                for (VariationSet vs : sets) {
                    if (vs != null && !TextUtils.isEmpty(k)) {
                        Variation v = vs.getVariation(k);
                        if (v != null) {
                            value = v.getValueAsString("");
                        }
                    }
                }
                persistentStore.setAbConfig(k, value);
            }
            // The receiver is registered only after storage has been written, so later broadcasts
            // reload values that are already persisted.
            registerHardLoadReceiver();
        } else if (TradeUtils.isChannelProcess()) {
            syncCacheFromStore();
            registerHardLoadReceiver();
        }
        System.currentTimeMillis();
    }

    public static void applyConfigs(@Nullable HashMap configs) {
        // Every known key is written, and a key missing from configs is stored as "".
        for (Map.Entry<String, String> entry : PushConfigKeys.keys.entrySet()) {
            String k = entry.getKey();
            String value = (String) configs.get(k);
            persistentStore.setServerConfig(k, value);
        }
        // The broadcast lists every key of the input map; loadServerConfigs later drops keys that
        // are not in PushConfigKeys.keys.
        ArrayList keyList = new ArrayList(configs.keySet());
        if (LazGlobal.application != null) {
            Intent intent = new Intent("ACTION_CONFIG_HARD_LOAD");
            intent.putExtra("EXTRA_HARD_LOAD_TYPE", 1);
            intent.putStringArrayListExtra("EXTRA_HARD_LOAD_KEY_LIST", keyList);
            LazGlobal.application.sendBroadcast(intent);
        }
    }


    /**
     * Returns the lowercased country code, or "" if the lookup throws; readConfigValue uses it to
     * pick the per-country entry from JSON values.
     */
    static String getCountryCode() {
        String country = "";
        try {
            country = I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode().toLowerCase();
        } catch (Throwable ignored) {
        }
        return country;
    }

    /**
     * Copies the stored server values for the listed known keys into memory; null or empty lists
     * and unknown keys are ignored. Because putCached skips empty values, a key that was cleared
     * in storage keeps its old in-memory value.
     */
    static void loadServerConfigs(ArrayList keyList) {
        if (keyList != null && !keyList.isEmpty()) {
            for (Object k : keyList) {
                if (PushConfigKeys.keys.containsKey(k)) {
                    String value = persistentStore.getServerConfig((String) k);
                    memoryCache.setServerCached((String) k, value);
                }
            }
        }
    }

    /**
     * Same reload as loadServerConfigs, applied to the AB layer; a type-2 broadcast triggers it.
     */
    static void loadAbConfigs(ArrayList keyList) {
        if (keyList != null && !keyList.isEmpty()) {
            for (Object k : keyList) {
                if (PushConfigKeys.keys.containsKey(k)) {
                    String value = persistentStore.getAbConfig((String) k);
                    memoryCache.setAbCached((String) k, value);
                }
            }
        }
    }

    /**
     * Stores the Orange value and its "abswitch_"-prefixed companion for every known key; absent
     * entries are stored as "". Memory is not updated and nothing is broadcast, so getConfig sees
     * these values only after the next syncCacheFromStore.
     */
    static void loadOrangeConfigs(String configKey) {
        Map configMap = OrangeConfig.getInstance().getConfigs(configKey);
        if (configMap != null) {
            for (Map.Entry<String, String> entry : PushConfigKeys.keys.entrySet()) {
                String k = entry.getKey();
                String strValue = (String) configMap.get(k);
                persistentStore.setOrangeConfig(k, strValue);
                String switchStrValue = (String) configMap.get("abswitch_" + k);
                persistentStore.setAbSwitch(k, switchStrValue);
            }
        }
    }

    /**
     * @param configKey AB测试的名称
     * @param keyList   指定的配置参数集合
     */
    public static void activateAbTest(String configKey, String[] keyList) {
        // Only the main process activates experiments; other processes receive the values through
        // the broadcast.
        if (!LazGlobal.isMainProcess()) {
            return;
        }
        String siteKey = getLazadaSiteKey();
        if (!TextUtils.isEmpty(siteKey)) {
            if (!TextUtils.isEmpty(configKey)) {
                if (keyList.length != 0) {
                    VariationSet vs = UTABTest.activate(siteKey, configKey);
                    // A null variation set ends the call before anything is written or broadcast.
                    if (vs == null) {
                        return;
                    }
                    for (String k : keyList) {
                        Variation v = vs.getVariation(k);
                        // A key with no variation is stored as "", which clears any previously
                        // stored AB value for it.
                        String value = "";
                        if (v != null) {
                            value = v.getValueAsString(value);
                        }
                        persistentStore.setAbConfig(k, value);
                    }
                    // The type-2 broadcast makes every registered receiver, including this
                    // process's own, load these AB keys into memory.
                    ArrayList notifyList = new ArrayList();
                    Collections.addAll(notifyList, keyList);
                    if (LazGlobal.application != null) {
                        Intent intent = new Intent("ACTION_CONFIG_HARD_LOAD");
                        intent.putExtra("EXTRA_HARD_LOAD_TYPE", 2);
                        intent.putStringArrayListExtra("EXTRA_HARD_LOAD_KEY_LIST", notifyList);
                        LazGlobal.application.sendBroadcast(intent);
                    }

                }
            }
        }
    }

    /**
     * Chooses the target type from the runtime class of defaultValue. For Boolean, "TRUE" or
     * "is_true" give true because the text is lowercased and searched for "true" before "false",
     * and "yes" gives false. A parse failure, such as Integer.valueOf("1.5"), returns
     * defaultValue, and so does any unsupported default type.
     */
    private static Object convertValue(Object defaultValue, String strValue) {
        try {
            if (defaultValue instanceof String) {
                return strValue;
            } else if (defaultValue instanceof Boolean) {
                return strValue.toLowerCase().contains("true") ? true : (strValue.toLowerCase().contains("false") ? false : Boolean.valueOf(strValue).booleanValue());
            } else if (defaultValue instanceof Integer) {
                return Integer.valueOf(strValue);
            } else if (defaultValue instanceof Long) {
                return Long.valueOf(strValue);
            } else if (defaultValue instanceof Float) {
                return Float.valueOf(strValue);
            } else {
                return defaultValue instanceof Double ? Double.valueOf(strValue) : defaultValue;
            }
        } catch (Throwable ignored) {
        }
        return defaultValue;
    }

    /**
     * Checks the layers in a fixed priority (AB switch, server, AB, Orange), and the first
     * non-empty value wins. Each hit is logged with a tag numbered 1 to 4. Example: the switch is
     * empty, the server value is "30" and defaultValue is 10, so the result is Integer 30, logged
     * as .2. convertValue catches its own parse errors, so the catch here handles failures from
     * the lookups or the logging, logs .5 and falls through to the default.
     */
    public static <T> T getConfig(String key, T defaultValue) {
        try {
            String value = memoryCache.getAbSwitchCached(key);
            if (!TextUtils.isEmpty(value)) {
                MessageLogInfo info = new MessageLogInfo("PushConfig.getConfig.1", null);
                info.putInfo("key", key);
                info.putInfo("value", value);
                AgooPushReportUtil.reportLogByUT(info);
                return (T) convertValue(defaultValue, value);
            }
            value = memoryCache.getServerCached(key);
            if (!TextUtils.isEmpty(value)) {
                MessageLogInfo info = new MessageLogInfo("PushConfig.getConfig.2", null);
                info.putInfo("key", key);
                info.putInfo("value", value);
                AgooPushReportUtil.reportLogByUT(info);
                return (T) convertValue(defaultValue, value);
            }
            value = memoryCache.getAbCached(key);
            if (!TextUtils.isEmpty(value)) {
                MessageLogInfo info = new MessageLogInfo("PushConfig.getConfig.3", null);
                info.putInfo("key", key);
                info.putInfo("value", value);
                AgooPushReportUtil.reportLogByUT(info);
                return (T) convertValue(defaultValue, value);
            }
            value = memoryCache.getOrangeCached(key);
            if (!TextUtils.isEmpty(value)) {
                MessageLogInfo info = new MessageLogInfo("PushConfig.getConfig.4", null);
                info.putInfo("key", key);
                info.putInfo("value", value);
                AgooPushReportUtil.reportLogByUT(info);
                return (T) convertValue(defaultValue, value);
            }
        } catch (Throwable e) {
            MessageLogInfo info = new MessageLogInfo("PushConfig.getConfig.5", null);
            info.putInfo("key", key);
            info.putErrorMsg(e.getMessage());
            AgooPushReportUtil.reportLogByUT(info);
        }
        // Reached when every layer is empty or an exception was caught; the default is logged with
        // tag .6 and returned unchanged.
        MessageLogInfo info = new MessageLogInfo("PushConfig.getConfig.6", null);
        info.putInfo("key", key);
        info.putInfo("value", defaultValue + "");
        AgooPushReportUtil.reportLogByUT(info);
        return defaultValue;
    }

    /**
     * Copies all four stored layers for every known key into memory. Empty stored values are
     * skipped by putCached, so entries already in memory stay. The AB switch and Orange layers
     * come back resolved for the current country, while the AB and server layers come back as raw
     * strings.
     */
    private static void syncCacheFromStore() {
        for (Map.Entry<String, String> entry : PushConfigKeys.keys.entrySet()) {
            String key = entry.getKey();
            String switchCache = persistentStore.getAbSwitch(key);
            memoryCache.setAbSwitchCached(key, switchCache);
            key = entry.getKey();
            String abCache = persistentStore.getAbConfig(key);
            memoryCache.setAbCached(key, abCache);
            key = entry.getKey();
            String orangeCache = persistentStore.getOrangeConfig(key);
            memoryCache.setOrangeCached(key, orangeCache);
            key = entry.getKey();
            String serverCache = persistentStore.getServerConfig(key);
            memoryCache.setServerCached(key, serverCache);
        }
    }
    /**
     * 注册广播
     */
    private static void registerHardLoadReceiver() {
        if (!receiverRegistered) {
            // The flag is set before the application check, so a call made while
            // LazGlobal.application is null also prevents any later registration.
            receiverRegistered = true;
            if (LazGlobal.application != null) {
                BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override
                    public final void onReceive(Context context, Intent intent) {
                        if (intent == null) {
                        } else {
                            // Type 1 reloads the server layer and type 2 reloads the AB layer; a
                            // null key list is ignored by both loaders.
                            int state = intent.getIntExtra("EXTRA_HARD_LOAD_TYPE", PushConfigManager.DEFAULT_FLAG);
                            ArrayList<String> keyList = intent.getStringArrayListExtra("EXTRA_HARD_LOAD_KEY_LIST");
                            if (1 == state) {
                                PushConfigManager.loadServerConfigs(keyList);
                            }
                            if (2 == state) {
                                PushConfigManager.loadAbConfigs(keyList);
                            }
                        }
                    }
                };
                IntentFilter filter = new IntentFilter("ACTION_CONFIG_HARD_LOAD");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ReceiverCompat.registerReceiver(LazGlobal.application, receiver, filter);
                } else {
                    LazGlobal.application.registerReceiver(receiver, filter);
                }
            }
        }
    }

    /**
     * Builds the key used for one layer of a config key from the fixed prefix, a layer tag and the
     * key. The four accessors differ only in the tag they pass to buildKey.
     */
    private static abstract class ConfigKeyBuilder {
        private final String prefix;
        private String buildKey(String type, String key) {
            StringBuilder builder = new StringBuilder();
            android.taobao.windvane.config.a_2.c(builder, prefix, "_", type, "_");
            return builder.append(key).toString();
        }

        /**
         * 仅仅使用静态的key来构造
         */
        public ConfigKeyBuilder() {
            this.prefix = "laz_msg_config";
        }

        protected final String abKey(String key) {
            return this.buildKey("ab", key);
        }

        protected final String abSwitchKey(String key) {
            return this.buildKey("ab_switch", key);
        }

        protected final String orangeKey(String key) {
            return this.buildKey("orange", key);
        }

        protected final String serverKey(String key) {
            return this.buildKey("server", key);
        }
    }

    private static final class MemoryConfigCache extends ConfigKeyBuilder {
        /**
         * A concurrent map lets the loaders write and getConfig read without extra locking.
         */
        private final ConcurrentHashMap cacheMap = new ConcurrentHashMap(30);

        public final String getAbCached(String key) {
            return getCached(abKey(key));
        }

        public final String getAbSwitchCached(String key) {
            return getCached(abSwitchKey(key));
        }

        public final String getOrangeCached(String key) {
            return getCached(orangeKey(key));
        }

        public final String getServerCached(String key) {
            return getCached(serverKey(key));
        }

        private String getCached(String key) {
            String value = (String) cacheMap.get(key);
            // Returns "" and never null, so callers such as the split in initConfigs and the
            // isEmpty checks can use the result directly.
            return TextUtils.isEmpty(value) ? "" : value;
        }

        public final void setAbCached(String key, String value) {
            key = abKey(key);
            putCached(key, value);
        }

        public final void setAbSwitchCached(String key, String value) {
            key = abSwitchKey(key);
            putCached(key, value);
        }

        public final void setOrangeCached(String key, String value) {
            key = orangeKey(key);
            putCached(key, value);
        }

        public final void setServerCached(String key, String value) {
            key = serverKey(key);
            putCached(key, value);
        }

        private void putCached(String key, String value) {
            // Null and empty values are never stored (ConcurrentHashMap rejects null), so an entry
            // once set can be replaced but never cleared through this cache.
            if (!TextUtils.isEmpty(value)) {
                cacheMap.put(key, value);
            }
        }
    }

    /**
     * Persists each layer in PushConfigPrefs, writing null or empty values as "". The AB switch
     * and Orange layers hold country-keyed JSON; the AB and server layers hold raw strings.
     */
    private static final class ConfigStorage extends ConfigKeyBuilder {

        public final String getAbConfig(String key) {
            return readConfigValue(abKey(key), false);
        }

        public final String getAbSwitch(String key) {
            return readConfigValue(abSwitchKey(key), true);
        }

        public final String getOrangeConfig(String key) {
            return readConfigValue(orangeKey(key), true);
        }

        public final String getServerConfig(String key) {
            return readConfigValue(serverKey(key), false);
        }

        public final void setAbConfig(String key, String value) {
            key = abKey(key);
            if (TextUtils.isEmpty(value)) {
                value = "";
            }
            PushConfigPrefs.putString(key, value);
        }

        public final void setAbSwitch(String key, String value) {
            key = abSwitchKey(key);
            if (TextUtils.isEmpty(value)) {
                value = "";
            }
            PushConfigPrefs.putString(key, value);
        }

        public final void setOrangeConfig(String key, String value) {
            key = orangeKey(key);
            if (TextUtils.isEmpty(value)) {
                value = "";
            }
            PushConfigPrefs.putString(key, value);
        }

        public final void setServerConfig(String key, String value) {
            key = serverKey(key);
            if (TextUtils.isEmpty(value)) {
                value = "";
            }
            PushConfigPrefs.putString(key, value);
        }

        // JSON values are looked up by country code, falling back to "sea"
        private static String readConfigValue(String key, boolean isJsonFormat) {
            // The lookup order is the lowercase code, then the uppercase code, then "sea", then
            // "SEA". Example: the stored value {"sg":"1","sea":"0"} gives "1" when the country is
            // sg and "0" when it is th. Malformed JSON or no matching entry yields "".
            String value;
            String s = PushConfigPrefs.getString(key, "");
            String strValue = "";
            value = strValue;
            if (!TextUtils.isEmpty(s)) {
                if (isJsonFormat) {
                    value = strValue;
                    try {
                        if (!TextUtils.isEmpty(s)) {
                            JSONObject jsonObject = new JSONObject(s);
                            String countryCode = PushConfigManager.getCountryCode();
                            value = jsonObject.optString(countryCode.toLowerCase());
                            if (TextUtils.isEmpty(value)) {
                                value = jsonObject.optString(countryCode.toUpperCase());
                                if (TextUtils.isEmpty(value)) {
                                    value = jsonObject.optString("sea".toLowerCase());
                                    if (TextUtils.isEmpty(value)) {
                                        value = jsonObject.optString("sea".toUpperCase());
                                    }
                                }
                            }
                        }
                    } catch (Throwable e) {
                    }
                } else {
                    value = s;
                }
            }

            return value;
        }
    }
}

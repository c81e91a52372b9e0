/*
 * Persists switch configuration in private shared preferences and supplies the preference helper
 * that the other switch classes use. getInstance caches the application from
 * BehaviXContextProvider in a static field. PrefsHelper reads that field and falls back to the
 * provider when nothing is cached yet, so preferences can be reached before any getInstance call.
 * saveSwitchConfigs skips the write when the incoming signature equals the saved one, and
 * otherwise rewrites every known key in one editor batch.
 */
package com.taobao.android.behavix.behavixswitch;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.android.behavix.BehaviXContextProvider;

import java.util.Iterator;
import java.util.Map;

public final class BehaviXSwitchStore {
    private static Application app;

    public static void saveSwitchConfigs(String signature, Map map) {
        if (map == null) {
            return;
        }
        // The saved signature is read from the same key it is written to at the end of a save, and
        // "__NULL__" counts as nothing saved.
        String stored = PrefsHelper.getString("lazada_android_behavix", "", "");
        if (TextUtils.equals(stored, "__NULL__") || TextUtils.isEmpty(stored)) {
            stored = "";
        }
        // nothing to do when the stored signature already matches
        if (!TextUtils.isEmpty(signature) && signature.equals(stored)) {
            return;
        }
        SharedPreferences prefs = PrefsHelper.getPrefs("lazada_android_behavix");
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        // Every key in SwitchConstantKey is written, and a key missing from the map is set to ""
        // so values from an older config don't linger.
        Iterator iterator = SwitchConstantKey.keys.iterator();
        try {
            while (true) {
                if (!iterator.hasNext()) {
                    // The merged rule list is stored as JSON under "rule_config". The signature
                    // goes in last, in the same apply, so a batch that throws partway is neither
                    // applied nor recorded as saved.
                    editor.putString("rule_config", SwitchConfigManager.parseRuleConfig(map).toJSONString());
                    editor.putString("", signature);
                    editor.apply();
                    return;
                }
                String key = (String) iterator.next();
                if (map.containsKey(key)) {
                    editor.putString(key, (String) map.get(key));
                } else {
                    editor.putString(key, "");
                }
            }
        } catch (Exception e) {
        }
    }

    BehaviXSwitchStore() {
    }

    public static BehaviXSwitchStore getInstance() {
        app = BehaviXContextProvider.getApplication();
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        public static final BehaviXSwitchStore INSTANCE = new BehaviXSwitchStore();
    }

    public static final class PrefsHelper {
        public static SharedPreferences getPrefs(String prefName) {
            Context fallback = app;
            if (fallback == null) {
                fallback = BehaviXContextProvider.getApplication();
            }
            if (fallback == null) {
                return null;
            }
            return fallback.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        }

        public static String getString(String prefName, String key, String fallback) {
            SharedPreferences prefs = getPrefs(prefName);
            if (prefs == null) {
                return fallback;
            }
            return prefs.getString(key, fallback);
        }
    }
}

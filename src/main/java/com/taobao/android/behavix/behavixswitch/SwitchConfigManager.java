/*
 * Holds the parsed switch rules and tracking config in a single lazily created instance.
 * scheduleUpdate posts a task that reads "ut_config" and "rule_config" through
 * BehaviXSwitch.SwitchConfig, at most once per instance. That task hands the values to
 * updateFromConfigs, which keeps only the rules whose ConfigModel reports a matching version and
 * country. parseRuleConfig is static, and BehaviXSwitchStore also uses it to store the merged rule
 * list.
 */
package com.taobao.android.behavix.behavixswitch;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavix.utils.TaskExecutor;
import com.taobao.mediaplay.MediaLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class SwitchConfigManager {
    private static SwitchConfigManager instance;
    /**
     * Parsed JSON from the "ut_config" entry; it stays null until an update has run.
     */
    private JSONObject utConfig;
    /**
     * True once updateFromConfigs has started, after which refreshIfNeeded does nothing.
     */
    private boolean updated;
    private ArrayList secondList = new ArrayList();
    private ArrayList firstList = new ArrayList();
    private ArrayList rules = new ArrayList();

    static void refreshIfNeeded(SwitchConfigManager manager) {
        if (manager.updated) {
            return;
        }
        HashMap<String, String> configs = new HashMap<>();
        configs.put("ut_config", BehaviXSwitch.SwitchConfig.getConfig("ut_config", "", false));
        configs.put("rule_config", BehaviXSwitch.SwitchConfig.getConfig("rule_config", "", false));
        manager.updateFromConfigs(configs);
    }

    public final void updateFromConfigs(Map<String, String> map) {
        // The flag is set before parsing, so a failed parse is not retried by later
        // refreshIfNeeded calls.
        this.updated = true;
        try {
            JSONObject result = new JSONObject();
            int flag = SwitchFlags.DEFAULT_FLAG;
            JSONObject ruleConfig = parseRuleConfig(map);
            this.utConfig = JSON.parseObject(map.get("ut_config"));
            // The filtered list is built locally and swapped in with one assignment rather than
            // filled in place.
            ArrayList rules = new ArrayList();
            JSONArray ruleArray = ruleConfig.getJSONArray("rules");
            if (ruleArray != null) {
                for (Object obj : ruleArray) {
                    ConfigModel configModel = new ConfigModel((JSONObject) obj);
                    // A rule is dropped when its ConfigModel reports no version and country match.
                    if (configModel.matchesVersionAndCountry()) {
                        rules.add(configModel);
                    }
                }
            }
            this.rules = rules;
            String.format("updateFormConfigs, rules: %s, uts: %s", new Object[]{Integer.valueOf(rules.size()), Integer.valueOf(this.utConfig.size())});
        } catch (Exception e) {
            MediaLog.logException(null, e);
        }
    }

    private SwitchConfigManager() {
    }

    public static SwitchConfigManager getInstance() {
        // Double-checked creation: the lock is taken only while no instance exists yet.
        if (instance == null) {
            synchronized (SwitchConfigManager.class) {
                if (instance == null) {
                    instance = new SwitchConfigManager();
                }
            }
        }
        return instance;
    }

    public static JSONObject parseRuleConfig(Map<String, String> map) {
        String rule_ids;
        // The result always contains a "rules" array, even when both sources are missing or
        // invalid.
        JSONObject result = new JSONObject();
        JSONArray rules = new JSONArray();
        result.put("rules", rules);
        try {
            // The first source is the "rules" array inside the JSON stored under "rule_config".
            rule_ids = map.get("rule_config");
            if (!TextUtils.isEmpty(rule_ids)) {
                JSONObject flat = JSON.parseObject(rule_ids);
                if (flat != null && flat.size() > 0) {
                    JSONArray ruleArray = flat.getJSONArray("rules");
                    if (ruleArray != null && ruleArray.size() > 0) {
                        for (Object item : ruleArray) {
                            rules.add(item);
                        }
                    }
                }
            }
            // The second source is "rule_ids", a comma list of map keys that each hold one rule as
            // JSON. For "a,b", the entries under "a" and "b" are parsed and appended after the
            // first source's rules, and ids with no entry are skipped.
            rule_ids = map.get("rule_ids");
            if (!TextUtils.isEmpty(rule_ids)) {
                String[] ids = rule_ids.split(",");
                if (ids != null && ids.length > 0) {
                    for (String id : ids) {
                        String itemJson = map.get(id);
                        if (!TextUtils.isEmpty(itemJson)) {
                            JSONObject item = JSON.parseObject(itemJson);
                            if (item != null) {
                                rules.add(item);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        String.format("updateFormConfigs, parseRuleConfig: %s", new Object[]{Integer.valueOf(rules.size())});
        return result;
    }

    /**
     * Type 1 returns firstList, 2 returns secondList and 3 returns the filtered rules, each as a
     * new list so callers can't change the stored ones. Any other type gives an empty list.
     */
    public final ArrayList getListByType(int i) {
        if (1 == i && this.firstList != null) {
            return new ArrayList(this.firstList);
        }
        if (2 == i && this.secondList != null) {
            return new ArrayList(this.secondList);
        }
        if (3 != i || this.secondList == null) {
            return new ArrayList();
        }
        return new ArrayList(this.rules);
    }

    public final JSONObject getUtConfig() {
        return this.utConfig;
    }

    public final void scheduleUpdate() {
        TaskExecutor executor = TaskExecutor.getInstance();
        Runnable r = new Runnable() {
            @Override
            public final void run() {
                SwitchConfigManager.refreshIfNeeded(SwitchConfigManager.this);
            }
        };
        executor.getClass();
        // The refresh runs on the TaskExecutor rather than on the caller's thread.
        TaskExecutor.post(r);
    }
}

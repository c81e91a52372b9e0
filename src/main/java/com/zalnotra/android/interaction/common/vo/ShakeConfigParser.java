/*
 * Reads the reminder settings for a shake activity from its config JSON, keyed by status.
 */
package com.zalnotra.android.interaction.common.vo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.zalnotra.android.interaction.shake.bean.Reminder;

import java.util.Map;

public class ShakeConfigParser extends IConfigParser {

    public static final String PRE_REMIND = "PRE_REMIND";
    public static final String DURING = "DURING";
    public static final String OUT = "OUT";

    private Map<String, Reminder> reminderConfigs = null;

    public ShakeConfigParser(JSONObject config) {
        super(config);
    }

    /**
     * 按状态取提醒配置
     * @param status
     */
    public Reminder getReminderConfig(String status) {
        // Parses the "reminderConfigs" string into a map from status to Reminder on first use. If
        // the parse fails or the key is missing, the map stays null, this call returns null, and
        // the parse is retried on the next call.
        if (reminderConfigs == null) {
            try {
                reminderConfigs = JSON.parseObject(activityConfigJson.getString("reminderConfigs"), new TypeReference<Map<String, Reminder>>() {
                });
            } catch (Exception e) {
            }
        }

        return reminderConfigs != null ? reminderConfigs.get(status) : null;
    }
}

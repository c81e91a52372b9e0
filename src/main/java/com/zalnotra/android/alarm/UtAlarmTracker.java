/*
 * Sends a UT custom event for an alarm only when its bizType_clientCode key is in a whitelist read
 * from OrangeConfig as a JSON string array. The parsed whitelist and the config text it came from
 * are cached in static fields. The event uses bizType for its builder, eventPage as its page, and
 * has bizArgs merged into its properties.
 */
package com.zalnotra.android.alarm;

import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.alarm.entity.LazAppAlarmKey;
import com.taobao.orange.OrangeConfig;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UtAlarmTracker {

    private static String lastUtConfig;
    private static ArrayList utWhiteList;

    public static void sendUtEvent(String eventPage, String bizType, String clientCode, String clientMsg, Map<String, String> bizArgs) {
        // 灰度白名单管理
        String config = OrangeConfig.getInstance().getConfig("lazada_alarm_config", "utChecker", null);
        // The list is rebuilt only when the config is non-empty and has changed; an empty or
        // missing config leaves the previous whitelist in force.
        if (!TextUtils.isEmpty(config) && !TextUtils.equals(lastUtConfig, config)) {
            ArrayList whiteList = new ArrayList<>();
            if (!TextUtils.isEmpty(config)) {
                try {
                    List<String> list = JSON.parseArray(config, String.class);
                    if (list != null && list.size() > 0) {
                        for (String key : list) {
                            if (!TextUtils.isEmpty(key)) {
                                whiteList.add(key);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            // A parse failure still stores an empty list and remembers the config, so the same bad
            // text is not parsed again and blocks every event until the config changes.
            utWhiteList = whiteList;
            lastUtConfig = config;
        }

        // Matching is exact and case-sensitive, unlike the reporter's blacklist.
        if (utWhiteList == null || utWhiteList.isEmpty() || !utWhiteList.contains(LazAppAlarmKey.buildKey(bizType, clientCode))) {
            return;
        }

        // UT灰度
        HashMap map = k_2.c("clientCode", clientCode, "clientMsg", clientMsg);
        if (bizArgs != null && !bizArgs.isEmpty()) {
            // putAll lets bizArgs entries replace any equal keys already in the map.
            map.putAll(bizArgs);
        }

        // UT埋点字段值
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(bizType);
        builder.setEventPage(eventPage);
        builder.setProperties(map);

        // 提交
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}

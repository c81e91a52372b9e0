package com.zalnotra.android.videosdk.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

public final class VideoUncompatibleDevices {

    // Reads the remote config mapping brands to '|'-separated device models; null if it cannot be parsed.
    public static Map<String, String> getUncompatibleDevices() {
        // The third argument is the fallback used when the remote value is missing, so parsing
        // still yields a map with one brand entry.
        String confValue = OrangeConfig.getInstance().getConfig("android_video_uncompatible_devices",
                "intel_device", "{\"asus\": \"ASUS_T00J|ASUS_TOOF\"}");
        Map<String, String> map = null;
        try {
            // The anonymous TypeReference subclass keeps the generic Map<String, String> type,
            // which a plain class literal would lose.
            map = JSON.parseObject(confValue, new TypeReference<Map<String, String>>() {}.getType(),
                    JSON.DEFAULT_PARSER_FEATURE);
        } catch (Exception e) {
            e.toString();
        }
        return map;
    }
}

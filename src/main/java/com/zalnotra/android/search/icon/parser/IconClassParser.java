/*
 * Reads the remote Orange entry that defines icon classes and turns it into a map from class name
 * to IconClassBean. The key is "all_icon_" plus the language tag, read from the group
 * "search_icon_" plus the app key. Each top-level JSON key names a class, and its object supplies
 * the style fields. An absent value, malformed JSON or an empty object yields an empty map, never
 * null. prefetchIconConfig reads the unsuffixed "all_icon" key of the same group and discards the
 * value.
 */
package com.zalnotra.android.search.icon.parser;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.search.SearchConfig;
import com.zalnotra.android.search.model.IconClassBean;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;

/**
 * 解析 Orange 配置中的 all_icon，转为 IconClassBean。
 */
public final class IconClassParser {

    private static final String TAG = "SearchIconClassParser";

    @NonNull
    public static HashMap<String,IconClassBean> parseIconClasses() {
        HashMap<String,IconClassBean> result = new HashMap<>();
        String configKeys = "all_icon_" + SearchConfig.getLanguageTag();
        String configGroupName = "search_icon_" + SearchConfig.getAppKey();
        // The "" default makes a missing entry come back empty, and the next check turns that into
        // an empty map.
        String configValue = TextUtils.isEmpty(configKeys) ? null : OrangeConfig.getInstance().getConfig(configGroupName, configKeys, "");
        if(TextUtils.isEmpty(configValue)){
            return result;
        }

        if(TextUtils.isEmpty(configValue)) {
            com.ali.ha.fulltrace.d_2.a.l().a(
                    TAG,
                    "parseIconClasses: use default string" + configGroupName + " " + configKeys
            );
            return result;
        }

        JSONObject jsonObject;
        try {
            // Malformed JSON throws here and is answered with the empty map.
            jsonObject = JSON.parseObject(configValue);
        } catch (Exception exception) {
            return result;
        }
        if (jsonObject.size() == 0) {
            com.ali.ha.fulltrace.d_2.a.l().a(TAG, "IconClass json is invalid");
            return result;
        }

        // A class whose value is not a JSON object is skipped, because getJSONObject throws or
        // returns null, so one bad class does not drop the others.
        for(String name : jsonObject.keySet()){
            if(TextUtils.isEmpty(name)){
                continue;
            }

            IconClassBean classModel = null;

            JSONObject item;
            try {
                item = jsonObject.getJSONObject(name);
            } catch (Exception exception) {
                item = null;
            }
            if(item != null){
                classModel = new IconClassBean();
                // getIntValue gives 0 when width or height is missing.
                classModel.width = item.getIntValue("width");
                classModel.height = item.getIntValue("height");
                classModel.textColor = item.getString("color");
                classModel.backgroundColor = item.getString("bgColor");
                classModel.backgroundGradientStart = item.getString("startColor");
                classModel.backgroundGradientEnd = item.getString("endColor");
                classModel.borderColor = item.getString("borderColor");
                classModel.image = item.getString("img");

                // font-size is parsed as a float, e.g. "12" becomes 12.0. A missing value or a
                // non-numeric one such as "12px" throws and falls back to 0.
                String textSize = item.getString("font-size");
                try {
                    classModel.textSize = Float.parseFloat(textSize);
                } catch (Exception exception){
                    classModel.textSize = 0;
                }
            }

            if(classModel == null){
                continue;
            }

            result.put(name, classModel);
        }

        com.ali.ha.fulltrace.d_2.a.l().a(
                TAG,
                "parseIconClasses: " + configGroupName + " " + configKeys + " " + configValue
        );

        return result;
    }

    /**
     * The looked-up value is not kept; the call only performs the lookup.
     */
    public static void prefetchIconConfig() {
        String configGroupName = "search_icon_" + SearchConfig.getAppKey();
        String configKeys = "all_icon";
        OrangeConfig.getInstance().getConfig(configGroupName, configKeys, "");
    }
}

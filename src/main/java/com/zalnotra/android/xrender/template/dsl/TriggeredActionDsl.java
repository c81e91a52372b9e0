/*
 * Pairs a trigger type with an action and free-form bizData; getBizString returns null when
 * bizData is missing or has no value for the key.
 */
package com.zalnotra.android.xrender.template.dsl;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

@Keep
public class TriggeredActionDsl {
    public String type;
    public ActionDsl action;
    public JSONObject bizData;

    @Nullable
    public String getBizString(String key) {
        if (bizData == null) {
            return null;
        }
        return bizData.getString(key);
    }
}

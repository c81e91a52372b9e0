/*
 * Wraps a JSON object and, on each call, reads a nested im object and prefix and suffix strings
 * from it.
 */
package com.zalnotra.android.logistics.delivery.component.entity;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/** chat entrance info
 */
public class ChatEntrance implements Serializable {
    public JSONObject data;
    public ChatEntrance(JSONObject data){
        this.data = data;
    }

    public JSONObject getIM(){
        return data !=null ? data.getJSONObject("im") : null;
    }

    public String getPrefix() {
        // Falls back to an empty string rather than null when the data or key is missing, unlike
        // getIM.
        return data != null && data.containsKey("prefix") ? data.getString("prefix") : "";
    }

    public String getSuffix() {
        return data != null && data.containsKey("suffix") ? data.getString("suffix") : "";
    }
}

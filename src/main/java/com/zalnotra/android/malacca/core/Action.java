/*
 * Holds one action as a type string plus a fastjson JSON payload, which ItemNode collects in its
 * action list.
 */
package com.zalnotra.android.malacca.core;

import com.alibaba.fastjson.JSONObject;

public class Action {
    private String type;
    private JSONObject data;

    public JSONObject getData() {
        return data;
    }

    public String getType() {
        return type;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void setType(String type) {
        this.type = type;
    }
}

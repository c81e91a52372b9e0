/*
 * Wraps a checkbox's JSON, reading selected, enable and title and writing selected back into the
 * same object. Because the write goes into that object, the change is seen by anything else that
 * holds the same JSON.
 */
package com.alvavia.android.trade.core.mode.entity;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class Checkbox implements Serializable {

    private JSONObject data;

    public Checkbox(JSONObject jsonObject) {
        data = jsonObject;
    }

    public boolean selected() {
        if (data != null && data.containsKey("selected")) {
            return data.getBoolean("selected");
        } else {
            return false;
        }
    }

    public boolean enable() {
        if (data != null && data.containsKey("enable")) {
            return data.getBoolean("enable");
        } else {
            return false;
        }
    }

    public String getTitle() {
        if (data != null && data.containsKey("title")) {
            return data.getString("title");
        } else {
            return null;
        }
    }

    /**
     * Does nothing when the instance was built with null, so the selection is not stored anywhere.
     */
    public void setSelected(boolean selected) {
        if (data != null) {
            data.put("selected", selected);
        }
    }
}

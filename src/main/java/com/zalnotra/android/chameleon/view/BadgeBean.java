/*
 * Wraps a fastjson object holding badge fields and reads its text, icon and color entries as
 * strings, giving null for each when no object was given.
 */
package com.zalnotra.android.chameleon.view;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class BadgeBean implements Serializable {
    JSONObject data;

    public BadgeBean(JSONObject data) {
        this.data = data;
    }

    public String getText(){
        return data == null?null:data.getString("text");
    }

    public String getIcon(){
        return data == null?null:data.getString("icon");
    }

    public String getColor(){
        return data == null?null:data.getString("color");
    }
}

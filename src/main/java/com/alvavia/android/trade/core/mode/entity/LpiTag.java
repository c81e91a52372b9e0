/*
 * Badge whose JSON goes both to BaseBadge and to its own field, so color, highlight text and plain
 * text are read from that same object. Each returns null when the object is null or the key is
 * missing.
 */
package com.alvavia.android.trade.core.mode.entity;

import com.alibaba.fastjson.JSONObject;

public class LpiTag extends BaseBadge {

    JSONObject data;

    public LpiTag(JSONObject data) {
        super(data);
        this.data = data;
    }

    public String getColor(){
        if (data == null) {
            return null;
        }
        return data.getString("color");
    }

    public String getMainText(){
        if (data == null) {
            return null;
        }
        return data.getString("highlightText");
    }

    public String getText(){
        if (data == null) {
            return null;
        }
        return data.getString("text");
    }

}

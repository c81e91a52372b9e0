/*
 * Wraps the submit-button JSON of the order page: its text, icon, enablement and the action to
 * take (type, URL, request parameter and a component id to highlight). Getters return null when
 * the key is missing, except enable, which defaults to true, and isClicked, which defaults to
 * false. setClicked stores the flag in the same object so that isClicked sees it, and does nothing
 * when the object is null.
 */
package com.alvavia.android.trade.core.mode.entity;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 下单页 Total Submit 属性对象
 */
public class TotalSubmit implements Serializable {

    private JSONObject data;

    public TotalSubmit(JSONObject data) {
        this.data = data;
    }

    /**
     * Defaults to true, so the button counts as enabled unless the JSON says otherwise.
     */
    public boolean enable() {
        if (data != null && data.containsKey("enable"))
            return data.getBoolean("enable");
        return true;
    }

    public String getActionTip(){
        if (data != null && data.containsKey("actionTip"))
            return data.getString("actionTip");
        return null;
    }

    public String getActionType(){
        if (data != null && data.containsKey("actionType"))
            return data.getString("actionType");
        return null;
    }

    public String getActionUrl(){
        if (data != null && data.containsKey("actionUrl"))
            return data.getString("actionUrl");
        return null;
    }

    public JSONObject getData() {
        return data;
    }

    public String getHighlightComponentId(){
        if (data != null && data.containsKey("highlightComponentId"))
            return data.getString("highlightComponentId");
        return null;
    }

    public String getIcon(){
        if (data != null && data.containsKey("icon"))
            return data.getString("icon");
        return null;
    }

    /**
     * Returned as a string even when the JSON holds another type, since fastjson's getString
     * converts the stored value to text.
     */
    public String getRequestParam(){
        if (data != null && data.containsKey("requestParam"))
            return data.getString("requestParam");
        return null;
    }

    public String getText(){
        if (data != null && data.containsKey("text"))
            return data.getString("text");
        return null;
    }

    public boolean isClicked(){
        if (data != null && data.containsKey("clicked"))
            return data.getBoolean("clicked");
        return false;
    }

    public void setClicked(boolean isClicked){
        if (data != null)
            data.put("clicked", isClicked);
    }
}

package com.zalnotra.android.ug.ultron.common.model;

import com.alibaba.fastjson.JSONObject;

/**
 * One event handler bound to a component's trigger (for example a click): the handler's type,
 * which picks the subscriber, and the fields it is given.
 */
public class EventBinding {

    private String type;
    private JSONObject fields;

    public EventBinding() {
    }

    public EventBinding(String type, JSONObject fields) {
        this.type = type;
        this.fields = fields;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public JSONObject getFields() {
        return fields;
    }

    public void setFields(JSONObject fields) {
        this.fields = fields;
    }

    @Override
    public String toString() {
        return "EventBinding{type=" + type + ", fields=" + fields + "}";
    }
}

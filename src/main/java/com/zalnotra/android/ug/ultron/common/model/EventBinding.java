package com.zalnotra.android.ug.ultron.common.model;

import com.alibaba.fastjson.JSONObject;

/**
 * One event handler bound to a component's trigger (for example a click): the handler's type,
 * which picks the subscriber, and the fields it is given.
 */
public class EventBinding {

    private String type;
    private JSONObject fields;
    /** Id of the component the binding belongs to; keys what the handler stores for it. */
    private String id;

    /**
     * Leaves every field null, for code that fills them through the setters.
     */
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // The id is left out of the text.
        return "EventBinding{type=" + type + ", fields=" + fields + "}";
    }
}

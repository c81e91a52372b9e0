/*
 * Holds the common state of one review-form component, built from its JSON node: its type, its
 * field object, and the input key and value it adds to the submission. Subclasses read their own
 * settings from fields and may override updateInputValue to refresh inputValue first.
 */
package com.alvavia.android.review.write.component;

import com.alibaba.fastjson.JSONObject;
import com.taobao.highway.d_2;

public class BaseComponent {
    protected String tag;
    protected String type;
    protected JSONObject fields;
    protected String inputType;
    protected JSONObject inputValue;

    public BaseComponent(String tag, JSONObject data) {
        this.tag = tag;
        this.type = d_2.i("type", "", data);
        this.fields = d_2.g(data, "data");
        // Falls back to an empty object so subclasses can read fields without null checks.
        if (this.fields == null) {
            this.fields = new JSONObject();
        }
        d_2.d(fields, "needInput");
        this.inputType = d_2.i("inputType", "", fields);
        this.inputValue = d_2.g(fields, "input");
        if (this.inputValue == null) {
            this.inputValue = new JSONObject();
        }
    }

    protected void updateInputValue() {
    }

    public JSONObject getFields() {
        return fields;
    }

    public String getInputType() {
        return inputType;
    }

    public JSONObject getInputValue() {
        // The hook runs on every call, and the same inputValue object is returned each time, so
        // callers that add keys to it change the component's stored value.
        updateInputValue();
        return inputValue;
    }

    public String getTag() {
        return tag;
    }

    public String getType() {
        return type;
    }
}

/*
 * Form button exposing a title and whether it sticks to the bottom, both read from its fields.
 */
package com.alvavia.android.address.form.component;

import android.text.TextUtils;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

public class FormButtonComponent extends Component {
    public FormButtonComponent(JSONObject fields) {
        super(fields);
    }

    public String getTitle() {
        return getString("title");
    }

    public boolean isStickToBottom() {
        // Only a value reading as the string "true" counts; anything else, or a missing value,
        // means not sticky.
        return TextUtils.equals("true", getString("stickToBottom"));
    }
}

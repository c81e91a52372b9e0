/*
 * Section header row exposing its "fieldTitle" and "value" fields, with setValueOff writing "off"
 * into the value.
 */
package com.alvavia.android.address.form.component;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

public class FormSectionComponent extends Component {

    public FormSectionComponent(JSONObject fields) {
        super(fields);
    }

    public String getTitle(){
        return getString("fieldTitle");
    }

    public String getValue() {
        return getString("value");
    }

    public void setValueOff() {
        JSONObject fields = getFields();
        // Skipped when the component has no fields map.
        if (fields != null) {
            fields.put("value", "off");
        }
    }
}

/*
 * Toggle row whose checked state is the boolean "value" field; setChecked writes it back, and
 * needTriggerAsync reads a separate flag that defaults to false.
 */
package com.alvavia.android.address.form.component;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

public class SwitcherComponent extends Component {

    public SwitcherComponent(JSONObject fields) {
        super(fields);
    }

    public String getFieldName() {
        return fields.getString("fieldName");
    }

    public String getLabel() {
        return getString("label");
    }

    /**
     * A missing value reads as unchecked.
     */
    public boolean isChecked() {
        return getBoolean("value", false);
    }

    public void setChecked(boolean isChecked) {
        fields.put("value", isChecked);
    }

    public boolean needTriggerAsync() {
        return getBoolean("needTriggerAsync", false);
    }
}

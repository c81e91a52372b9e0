/*
 * Toast component whose text, type and invalid flag live in its fields map. The setters write the
 * same "invalid" and "toastType" keys the getters read, so state set here travels with the fields.
 */
package com.zalnotra.android.order_manager.core.component.biz;

import androidx.preference.f_2;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

public class LazToastComponent extends Component {
    public LazToastComponent(JSONObject fields) {
        super();
        reload(fields);
    }

    public String getText() {
        return f_2.m("text", "", this.fields);
    }

    public int getToastType() {
        return f_2.i(0, getFields(), "toastType");
    }

    public boolean isInvalid() {
        return f_2.h(this.fields, "invalid");
    }

    @Override
    public void reload(JSONObject fields) {
        super.reload(fields);
    }

    public void setInvalid(boolean invalid) {
        // With no fields map the setters do nothing, so a later read finds no stored value.
        if (null != this.fields) {
            this.fields.put("invalid", invalid);
        }
    }

    public void setToastType(int toastType) {
        if (null != this.fields) {
            this.fields.put("toastType", toastType);
        }
    }
}

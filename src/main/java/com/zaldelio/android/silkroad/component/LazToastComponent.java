/*
 * Wraps a toast component's JSON: the constructor loads it through reload, and the accessors read
 * the text, a numeric toast type that defaults to 0, and a writable invalid flag.
 */
package com.zaldelio.android.silkroad.component;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

public class LazToastComponent extends Component {

    public LazToastComponent(JSONObject jsonObject) {
        // The superclass's no-argument constructor runs first; the JSON is then loaded through
        // reload, so any override of reload also takes part in construction.
        reload(jsonObject);
    }

    public String getText() {
        return getFields().getString("text");
    }

    public int getToastType() {
        return getInt("toastType", 0);
    }

    public boolean isInvalid() {
        return getBoolean("invalid", false);
    }

    /**
     * Does nothing when no fields are loaded.
     */
    public void setInvalid(boolean invalid) {
        if (fields != null) {
            fields.put("invalid", invalid);
        }
    }

    @Override
    public void reload(JSONObject jsonObject) {
        super.reload(jsonObject);
    }
}

/*
 * Reads a link button's icon, text, link, business type and disabled flag from component data, and
 * keeps a sticky-bottom flag that callers set.
 */
package com.zalnotra.android.logistics.parcel.component.biz;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

public class LinkButtonComponent extends Component {
    /**
     * Known bizType values; getBizType passes -1 as its default.
     */
    public static final int TYPE_ADD_ITEMS = 1;
    public static final int TYPE_OTHER_ITEMS = 2;

    /**
     * Kept outside the JSON data and never touched by reload, so it stays false until
     * setStickyBottom is called.
     */
    private boolean isStickyBottom = false;

    public LinkButtonComponent(JSONObject jsonObject) {
        reload(jsonObject);
    }

    public int getBizType() {
        return getInt("bizType", -1);
    }

    public boolean isDisable() {
        return getBoolean("disable", false);
    }

    public String getIcon() {
        return getString("icon");
    }

    public String getLink() {
        return getString("link");
    }

    public String getText() {
        return getString("text");
    }

    public boolean isStickyBottom() {
        return isStickyBottom;
    }

    public void setStickyBottom(boolean stickyBottom) {
        isStickyBottom = stickyBottom;
    }
}

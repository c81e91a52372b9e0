/*
 * Toast variant that adds a redirect target and a display duration, reading "redirectUrl" and
 * "showTime" from its fields with "" and 2000L passed alongside the keys.
 */
package com.zalnotra.android.order_manager.core.component.biz;

import androidx.preference.f_2;

import com.alibaba.fastjson.JSONObject;

public class LazRecalculateToastComponent extends LazToastComponent{
    public LazRecalculateToastComponent(JSONObject jsonObject) {
        super(jsonObject);
    }

    public String getRedirectUrl() {
        return f_2.m("redirectUrl", "", this.fields);
    }

    public long getShowTime() {
        return f_2.l(this.fields, "showTime", 2000L);
    }

}

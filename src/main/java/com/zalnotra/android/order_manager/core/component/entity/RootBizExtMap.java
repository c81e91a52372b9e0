/*
 * Wraps a root business JSON map exposing a redirect flag and an order detail URL;
 * getOrderDetailUrl returns null for null data or a missing key, while getIsRedirect passes data
 * to its helper without those checks.
 */
package com.zalnotra.android.order_manager.core.component.entity;

import androidx.preference.f_2;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class RootBizExtMap implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after the class is recompiled.
     */
    private static final long serialVersionUID = 6006826151755218075L;
    private JSONObject data;

    public RootBizExtMap(JSONObject data) {
        this.data = data;
    }

    public boolean getIsRedirect() {
        return f_2.h(data, "isRedirect");
    }

    public String getOrderDetailUrl() {
        return this.data != null && this.data.containsKey("orderDetailUrl")
                ? f_2.m("orderDetailUrl", null, this.data)
                : null;
    }

}

/*
 * Holds the fields of one delivery option as a plain data holder, with constants for delivery ids,
 * row types and guarantee kinds. isGuarantee is its only computed value.
 */
package com.alvavia.android.trade.core.mode.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class DeliveryOption implements Serializable {

    public static final String DELIVERY_ID_P2P = "P2P";
    public static final String DELIVERY_SG_P2P = "PICKUP_IN_STORE";

    public static final String TYPE_NORMAL = "normal";
    public static final String TYPE_TIP = "tip";

    public static final String GUARANTEE_24H = "GUARANTEE";
    public static final String GUARANTEE_NORMAL = "NORMAL";

    public String type;
    public String icon;
    public String name;
    public String price;
    public String promotedText;
    public String priceColor;
    public String originPrice;
    public String deliveryId;

    /**
     * These flags stay false unless they are set.
     */
    public boolean disable = false;
    public boolean selected = false;
    public boolean highlight = false;
    public String bgColor;
    public String textColor;
    public String actionUrl;
    public String reachTime;
    public String warnTips;
    public String guaranteeTag;
    public String guaranteeTagIcon;
    public String guaranteeCutoffText;
    public JSONObject geoInfo;

    /**
     * True for any non-empty guaranteeTag, whatever its value, so GUARANTEE_NORMAL counts as a
     * guarantee as well as GUARANTEE_24H.
     */
    public boolean isGuarantee() {
        return !TextUtils.isEmpty(guaranteeTag);
    }
}

package com.zalnotra.android.fastinbox.msg.adapter.bo;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/** The subscription voucher that an e-mail marketing message of the inbox offers. */
public class EdmSubscribeVoucher implements Serializable {
    /**
     * The voucher is Serializable, so every field added here must be too, or serializing it fails.
     */
    public String title;
    public String subTitle;
    public String minOrderAmountText;
    public String timelineNew;
    /** "collected" once the user has collected it. */
    public String status;
    public String termsAndConditions;
    /** The collect button: value, off, text, collectedUserGuideText and url. */
    public JSONObject discountBtn;
}

/*
 * Serializable set of display, tracking and collect-button fields for one promotion; every field
 * is a string except trackingParam, which is a fastjson object.
 */
package com.zalnotra.android.component.voucher.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class PromotionInfo implements Serializable {
    public String type;

    public String bgImage;
    public String productCode;
    public String highlightText;
    public String titleText;
    public String subtiteText;
    public String textColor;
    public String t;
    public String trackInfo;
    public String exposureId;
    public String clickTrackInfo;

    public String sk;
    public String lpUrl;
    /**
     * Flags such as this one and isCollected are held as strings, not booleans, so they carry text
     * rather than true or false.
     */
    public String isFSSmartVoucher;

    public String isCollected;
    public String collectedBtnText;

    public String collectdStampImg;
    public String collectBtnBgStartColor;
    public String collectBtnBgEndColor;
    public String collectBtnText;
    public String collectBtnTextColor;
    public String voucherId;
    public String voucherLineImg;

    public JSONObject trackingParam;
}

/*
 * Holds one voucher's display, timing and identity fields and turns them into request and tracking
 * maps. buildCollectParams gives the body of the collect request. buildTracking repeats the same
 * keys and adds position, voucher kind and the popup flag. getDataFormatStr joins the timeline
 * with the tag description for display. Numeric ids are turned into text with String.valueOf, so a
 * null id appears as the text "null" in both maps.
 */
package com.zalnotra.android.component.voucher.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoucherItemModel implements Serializable {

    public String newVoucherTag;
    public String title;
    public String detailUrl;
    public String mainTitle;
    public String topTitle;
    public DiscountBtnModel discountBtn;
    public String rangeTag;
    public String minOrderAmountText;
    // 券码
    public String voucherCode;

    public String paymentMethod;
    public String leftTopIconUrl;

    public String spreadId;
    public Integer appType;
    public Integer voucherFromBizId;
    public Long voucherId;
    public Long endTimestamp;

    public String endTimeStr;

    public String termInfo;
    public String termInfoKey;
    public List<TermAndCondition> termsAndConditions;

    public Boolean openCountDown;

    public String tcBtnText;
    public String shopName;
    public String voucherTagDesc;

    public String shopLogo;
    public Integer discountType;
    public Long discountValue;

    public Integer customerType;
    public Long startTimestamp;
    public Integer channelType;
    public Integer voucherType;
    public String startTimeStr;
    public Long sellerId;

    public String timeline;
    public String timelineNew;
    public String bizStatusLogo;
    /**
     * Starts at -1 rather than null, so an item whose data gives no status still holds a number.
     */
    public Integer voucherBizStatus = -1;
    public Boolean canApply;
    public Integer status;

    public int position;

    public JSONObject originalJson;

    public Map<String, String> voucherTrackInfo;

    public Map<String, String> extParam;

    public Boolean parentIsPopup;

    /**
     * applyValue is fixed at "1". When extParam is present, it is serialized to a single JSON
     * string under one key rather than merged into the map.
     */
    public Map<String, String> buildCollectParams() {
        Map<String, String> params = new HashMap<>();
        params.put("sellerId", String.valueOf(sellerId));
        params.put("spreadId", spreadId);
        params.put("applyValue", "1");
        params.put("voucherFromBizId", String.valueOf(voucherFromBizId));
        params.put("voucherId", String.valueOf(voucherId));
        if (extParam != null) {
            params.put("extParam", JSON.toJSONString(extParam));
        }
        return params;
    }

    /**
     * Builds a fresh map on each call. It has the same base keys as buildCollectParams plus the
     * item's list position, a voucher kind label and the popup flag.
     */
    public Map<String, String> buildTracking() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sellerId", String.valueOf(sellerId));
        params.put("spreadId", spreadId);
        params.put("applyValue", "1");
        params.put("voucherFromBizId", String.valueOf(voucherFromBizId));
        params.put("voucherId", String.valueOf(voucherId));
        params.put("voucherposition", String.valueOf(position));
        // promotion_id carries the same value as voucherId.
        params.put("promotion_id", String.valueOf(voucherId));

        params.put("vouchertype", parseVoucherType());

        // parentIsPopup is a Boolean that is unboxed here, so it must be set before this runs; a
        // null value throws NullPointerException.
        params.put("parentIsPopup", parentIsPopup ? "true" : "false");

        if (extParam != null) {
            params.put("extParam", JSON.toJSONString(extParam));
        }
        if (voucherTrackInfo != null) {
            params.put("voucherTrackInfo", JSON.toJSONString(voucherTrackInfo));
        }

        return params;
    }

    /**
     * Picks a kind label. voucherFromBizId 2 gives new_user_voucher; otherwise sellerId 1 gives
     * platform_voucher; anything else gives seller_voucher. For example, bizId 5 with sellerId 1
     * gives platform_voucher. voucherFromBizId is unboxed, so it must not be null.
     */
    private String parseVoucherType() {
        if (voucherFromBizId == 2) {
            return "new_user_voucher";
        } else if (String.valueOf(1).equals(String.valueOf(sellerId))) {
            return "platform_voucher";
        } else {
            return "seller_voucher";
        }
    }

    // 拼接时间线与标签描述
    public String getDataFormatStr() {
        // Example: timelineNew "Ends today" with voucherTagDesc "Shop" gives "Ends today Shop". If
        // only one is present, that one is returned alone; if both are empty, the result is "",
        // never null.
        String formatted = "";
        if (TextUtils.isEmpty(timelineNew)) {
            if (!TextUtils.isEmpty(voucherTagDesc)) {
                formatted = voucherTagDesc;
            }
        } else {
            if (TextUtils.isEmpty(voucherTagDesc)) {
                formatted = timelineNew;
            } else {
                formatted = String.format("%s %s", timelineNew, voucherTagDesc);
            }
        }
        return formatted;
    }

    /**
     * Returns null when there is no discount button; openVoucherUrl relies on this to skip
     * navigation and tracking.
     */
    public String getUrl() {
        if (discountBtn == null) {
            return null;
        } else {
            return discountBtn.url;
        }
    }
}

/*
 * Holds the fields of a voucher message card and converts them to and from a string-keyed map
 * under matching key names. Because the keys match, toMap output fed back into fromContentMap
 * restores the same values. fromMap delegates to fromContentMap, which fills this instance in
 * place and returns it.
 */
package com.zalnotra.msg.ui.component.messageflow.message.voucher;

import com.zalnotra.msg.ui.component.messageflow.message.MessageContent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Coupons message card content
 */
public class VoucherContent implements Serializable, MessageContent {
    public String voucherId;
    public String desc;
    public String period;
    public String iconUrl;
    public String title;
    public String discount;
    public String discountUnit;
    public String sellerId;
    public String cardType;
    public String pcSellerUrl;
    public String pcBuyerUrl;
    public String appSellerUrl;
    public String appBuyerUrl;
    public String actionCode;
    public String currency;
    public String minOrderAmount;

    public String sellerMasterUserId;

    @Override
    public VoucherContent fromMap(Map map) {
        return fromContentMap(map);
    }
    /**
     * A null map returns null and leaves the fields untouched. A missing key sets its field to
     * null, and a present value that is not a String throws ClassCastException at the cast.
     */
    public VoucherContent fromContentMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        voucherId = (String) map.get("voucherId");
        desc = (String) map.get("desc");
        period = (String) map.get("period");
        iconUrl = (String) map.get("iconUrl");
        title = (String) map.get("title");
        discount = (String) map.get("discount");
        discountUnit = (String) map.get("discountUnit");
        sellerId = (String) map.get("sellerId");
        cardType = (String) map.get("cardType");
        pcSellerUrl = (String) map.get("pcSellerUrl");
        pcBuyerUrl = (String) map.get("pcBuyerUrl");
        appSellerUrl = (String) map.get("appSellerUrl");
        appBuyerUrl = (String) map.get("appBuyerUrl");
        actionCode = (String) map.get("actionCode");
        currency = (String) map.get("currency");
        minOrderAmount = (String) map.get("minOrderAmount");
        sellerMasterUserId = (String) map.get("sellerMasterUserId");
        return this;
    }

    @Override
    public HashMap<String, Object> toMap(HashMap<String, Object> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("voucherId", voucherId);
        map.put("desc", desc);
        map.put("period", period);
        map.put("iconUrl", iconUrl);
        map.put("title", title);
        map.put("discount", discount);
        map.put("discountUnit", discountUnit);
        map.put("sellerId", sellerId);
        map.put("cardType", cardType);
        map.put("pcSellerUrl", pcSellerUrl);
        map.put("appSellerUrl", appSellerUrl);
        map.put("pcBuyerUrl", pcBuyerUrl);
        map.put("appBuyerUrl", appBuyerUrl);
        map.put("actionCode", actionCode);
        map.put("currency", currency);
        map.put("minOrderAmount", minOrderAmount);
        map.put("sellerMasterUserId", sellerMasterUserId);
        return map;
    }
}

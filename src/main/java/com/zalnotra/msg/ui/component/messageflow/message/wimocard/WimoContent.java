/*
 * Carries the eighteen string fields of an order card and copies them between a string-keyed map
 * and this object. fromMap fills this same instance and returns it, or returns null for a null
 * map. toMap writes every field back under the key it was read from, so both methods use the same
 * key set. WimoMessage reads these fields to fill its order card view.
 */
package com.zalnotra.msg.ui.component.messageflow.message.wimocard;

import com.zalnotra.msg.ui.component.messageflow.message.MessageContent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class WimoContent implements MessageContent, Serializable {
    public String sellerId;
    public String buyerUserId;
    public String pcTxt;
    /**
     * title may hold plain text or a JSON object of keyed strings; WimoMessage tries to parse it
     * as JSON and keeps the raw text when parsing fails.
     */
    public String title;
    public String brandId;
    public String orderId;
    public String orderIcon;
    public String orderTitle;
    public String orderPrice;
    /**
     * orderCount is numeric text; WimoMessage parses it with Integer.parseInt to set the "+N"
     * badge.
     */
    public String orderCount;
    public String orderStatus;
    public String action;
    public String actionUrl;
    public String orderDate;
    public String moreOrderViewAPPUrl4Buyer;
    public String moreOrderViewPCUrl4Buyer;
    public String packageViewAPPUrl4Buyer;
    public String packageViewPCUrl4Buyer;

    /**
     * Every value is cast to String, so a number or nested object under any key throws
     * ClassCastException and stops the copy partway, leaving earlier fields already set; an absent
     * key gives null.
     */
    public WimoContent fromMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        } else {
            this.sellerId = (String) map.get("sellerId");
            this.buyerUserId = (String) map.get("buyerUserId");
            this.pcTxt = (String) map.get("pcTxt");
            this.title = (String) map.get("title");
            this.brandId = (String) map.get("brandId");
            this.orderId = (String) map.get("orderId");
            this.orderIcon = (String) map.get("orderIcon");
            this.orderTitle = (String) map.get("orderTitle");
            this.orderPrice = (String) map.get("orderPrice");
            this.orderCount = (String) map.get("orderCount");
            this.orderStatus = (String) map.get("orderStatus");
            this.action = (String) map.get("action");
            this.actionUrl = (String) map.get("actionUrl");
            this.orderDate = (String) map.get("orderDate");
            this.moreOrderViewAPPUrl4Buyer = (String) map.get("moreOrderViewAPPUrl4Buyer");
            this.moreOrderViewPCUrl4Buyer = (String) map.get("moreOrderViewPCUrl4Buyer");
            this.packageViewAPPUrl4Buyer = (String) map.get("packageViewAPPUrl4Buyer");
            this.packageViewPCUrl4Buyer = (String) map.get("packageViewPCUrl4Buyer");
            return this;
        }
    }

    public HashMap<String, Object> toMap(HashMap<String, Object> map) {
        if (map == null) {
            // A null argument gets a new map; a given map is updated in place, overwriting these
            // eighteen keys.
            map = new HashMap();
        }

        map.put("sellerId", this.sellerId);
        map.put("buyerUserId", this.buyerUserId);
        map.put("pcTxt", this.pcTxt);
        map.put("title", this.title);
        map.put("brandId", this.brandId);
        map.put("orderId", this.orderId);
        map.put("orderIcon", this.orderIcon);
        map.put("orderTitle", this.orderTitle);
        map.put("orderPrice", this.orderPrice);
        map.put("orderCount", this.orderCount);
        map.put("orderStatus", this.orderStatus);
        map.put("action", this.action);
        map.put("actionUrl", this.actionUrl);
        map.put("orderDate", this.orderDate);
        map.put("moreOrderViewAPPUrl4Buyer", this.moreOrderViewAPPUrl4Buyer);
        map.put("moreOrderViewPCUrl4Buyer", this.moreOrderViewPCUrl4Buyer);
        map.put("packageViewAPPUrl4Buyer", this.packageViewAPPUrl4Buyer);
        map.put("packageViewPCUrl4Buyer", this.packageViewPCUrl4Buyer);
        return map;
    }
}

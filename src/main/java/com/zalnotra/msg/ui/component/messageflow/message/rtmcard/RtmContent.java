/*
 * Holds the fields of an order card message as public strings and copies them to and from a
 * string-keyed map. RtmCardBinder.createContent builds card content by calling fromMap, which
 * fills the instance it is called on and returns it. toMap writes the same fields back under
 * matching keys. Every field is a String, so the object serializes without custom handling.
 */
package com.zalnotra.msg.ui.component.messageflow.message.rtmcard;

import com.zalnotra.msg.ui.component.messageflow.message.MessageContent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RtmContent implements MessageContent, Serializable {

    public String sellerId;
    public String targetUserId;

    public String title;

    public String brandId;

    public String subOrderIcon;
    /**
     * Second icon URL, which RtmCardBinder shows only while the total order count is above one.
     */
    public String subOrderIcon2;
    public String subOrderTitle;
    public String subOrderPrice;
    public String subOrderPriceUnit;
    public String subOrderSKU;
    public String subOrderCount;
    /**
     * Kept as text. RtmCardBinder trims it, parses it as an integer and shows the total minus one
     * as the extra-orders count.
     */
    public String orderTotalCount;
    public String orderTotalPrice;
    public String orderTotalPriceUnit;

    public String refundOrderId;
    public String refundOrderDate;
    public String refundOrderReason;

    public String viewUrl4Buyer;
    public String viewUrl4Seller;
    public String viewAPPUrl4Buyer;
    public String viewAPPUrl4Seller;

    public String action;
    public String actionUrl;

    /**
     * Changes and returns this object rather than a new one, so calling it on a shared instance
     * overwrites all its fields. A null map returns null and leaves the fields untouched. A
     * missing key sets its field to null, and a non-String value throws ClassCastException.
     */
    public RtmContent fromMap(Map<String, Object> content) {
        if (content == null) {
            return null;
        }

        RtmContent rtmContent = this;

        rtmContent.sellerId = (String)content.get("sellerId");
        rtmContent.targetUserId = (String)content.get("targetUserId");

        rtmContent.title = (String)content.get("title");

        rtmContent.brandId = (String)content.get("brandId");

        rtmContent.subOrderIcon = (String)content.get("subOrderIcon");
        rtmContent.subOrderIcon2 = (String)content.get("subOrderIcon2");
        rtmContent.subOrderTitle = (String)content.get("subOrderTitle");
        rtmContent.subOrderPrice = (String)content.get("subOrderPrice");
        rtmContent.subOrderPriceUnit = (String)content.get("subOrderPriceUnit");
        rtmContent.subOrderSKU = (String)content.get("subOrderSKU");
        rtmContent.subOrderCount = (String)content.get("subOrderCount");
        rtmContent.orderTotalCount = (String)content.get("orderTotalCount");
        rtmContent.orderTotalPrice = (String)content.get("orderTotalPrice");
        rtmContent.orderTotalPriceUnit = (String)content.get("orderTotalPriceUnit");

        rtmContent.refundOrderId = (String)content.get("refundOrderId");
        rtmContent.refundOrderDate = (String)content.get("refundOrderDate");
        rtmContent.refundOrderReason = (String)content.get("refundOrderReason");

        rtmContent.viewUrl4Buyer = (String)content.get("");
        rtmContent.viewUrl4Seller = (String)content.get("");
        rtmContent.viewAPPUrl4Buyer = (String)content.get("");
        rtmContent.viewAPPUrl4Seller = (String)content.get("");

        rtmContent.action = (String)content.get("action");
        rtmContent.actionUrl = (String)content.get("actionUrl");

        return rtmContent;
    }

    /**
     * Adds to the caller's map when one is given, replacing values under the same keys and keeping
     * any other entries. With null, it fills and returns a new HashMap. Null fields are stored as
     * null values, which HashMap accepts.
     */
    public HashMap<String, Object> toMap(HashMap<String, Object> source) {
        if (source == null) {
            source = new HashMap<>();
        }


        source.put("sellerId", sellerId);
        source.put("targetUserId", targetUserId);
        source.put("title", title);
        source.put("brandId", brandId);
        source.put("subOrderIcon", subOrderIcon);
        source.put("subOrderIcon2", subOrderIcon2);
        source.put("subOrderTitle", subOrderTitle);
        source.put("subOrderPrice", subOrderPrice);
        source.put("subOrderPriceUnit", subOrderPriceUnit);
        source.put("subOrderSKU", subOrderSKU);
        source.put("subOrderCount",subOrderCount);
        source.put("orderTotalCount", orderTotalCount);
        source.put("orderTotalPrice", orderTotalPrice);
        source.put("orderTotalPriceUnit", orderTotalPriceUnit);
        source.put("refundOrderId", refundOrderId);
        source.put("refundOrderDate", refundOrderDate);
        source.put("refundOrderReason", refundOrderReason);
        source.put("", viewUrl4Buyer);
        source.put("", viewUrl4Seller);
        source.put("", viewAPPUrl4Buyer);
        source.put("", viewAPPUrl4Seller);
        source.put("action", action);
        source.put("actionUrl", actionUrl);

        return source;

    }


}

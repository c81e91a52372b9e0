/*
 * Carries the fields of a card message as public strings and converts them to and from a
 * string-keyed map. fromMap reads each field by the same key that toMap writes, then parses the
 * attributeListJsonStr field into the attributeInfos list. toMap writes only the string fields, so
 * the list is rebuilt from the JSON text on the next fromMap call. Both card components create an
 * instance through fromMap and read the fields directly while binding views.
 */
package com.zalnotra.msg.ui.component.messageflow.message.tpcard;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zalnotra.msg.ui.component.messageflow.message.MessageContent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TPCContent implements MessageContent, Serializable {

    public String sellerId; //卖家userId

    public String buyerUserId;//买家userId

    public String pcTxt;

    public String title;

    public String brandId;

    public String orderId;

    public String subOrderIcon;

    public String subOrderTitle;

    public String subOrderSKU;

    public String subOrderCount;

    public String totalItem;

    public String otherCount;

    public String orderStatus;

    public String orderDate;

    public String orderPrice;

    public String toPayAPPUrl4Buyer;

    public String toPayPCUrl4Buyer;

    public String masterUserId;

    public String iconUrl;

    public String itemSize;

    public String itemStr;

    public String itemTxt;

    public String priceLabel;

    public String priceStr;

    /**
     * Raw JSON array text of label/value objects; it is the only form of the attributes that toMap
     * stores.
     */
    public String attributeListJsonStr;

    public String buttonLeftLabel;

    public String buttonLeftUrlPC;

    public String buttonLeftUrlAPP;

    public String buttonRightLabel;

    public String buttonRightUrlPC;

    public String buttonRightUrlAPP;

    /**
     * Filled by fromMap from attributeListJsonStr; left unchanged (null on a new instance) when
     * that string is empty or cannot be parsed.
     */
    public List<AttributeInfo> attributeInfos;

    /**
     * Fills this same instance and returns it, or returns null for a null map, so createContent
     * then yields null content. Each value must be a String or absent; any other type makes its
     * cast throw ClassCastException, which is not caught here.
     */
    public TPCContent fromMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        sellerId = (String) map.get("sellerId");
        buyerUserId = (String) map.get("buyerUserId");
        pcTxt = (String) map.get("pcTxt");
        title = (String) map.get("title");
        brandId = (String) map.get("brandId");
        orderId = (String) map.get("orderId");
        subOrderIcon = (String) map.get("subOrderIcon");
        subOrderTitle = (String) map.get("subOrderTitle");
        subOrderSKU = (String) map.get("subOrderSKU");
        subOrderCount = (String) map.get("subOrderCount");
        orderStatus = (String) map.get("orderStatus");
        orderDate = (String) map.get("orderDate");
        orderPrice = (String) map.get("orderPrice");
        toPayAPPUrl4Buyer = (String) map.get("toPayAPPUrl4Buyer");
        toPayPCUrl4Buyer = (String) map.get("toPayPCUrl4Buyer");
        totalItem = (String) map.get("totalItem");
        otherCount = (String) map.get("otherCount");
        masterUserId = (String) map.get("masterUserId");
        iconUrl = (String) map.get("iconUrl");
        itemSize = (String) map.get("itemSize");
        itemStr = (String) map.get("itemStr");
        itemTxt = (String) map.get("itemTxt");
        priceLabel = (String) map.get("priceLabel");
        priceStr = (String) map.get("priceStr");
        attributeListJsonStr = (String) map.get("attributeListJsonStr");
        buttonLeftLabel = (String) map.get("buttonLeftLabel");
        buttonLeftUrlPC = (String) map.get("buttonLeftUrlPC");
        buttonLeftUrlAPP = (String) map.get("buttonLeftUrlAPP");
        buttonRightLabel = (String) map.get("buttonRightLabel");
        buttonRightUrlPC = (String) map.get("buttonRightUrlPC");
        buttonRightUrlAPP = (String) map.get("buttonRightUrlAPP");
        // Parse errors are swallowed, so a malformed attribute string only drops the attribute
        // rows; for example [{"label":"Size","value":"M"}] gives one AttributeInfo with label Size
        // and value M.
        try {
            if (!TextUtils.isEmpty(attributeListJsonStr)) {
                attributeInfos = JSON.parseArray(attributeListJsonStr, AttributeInfo.class);
            }
        } catch (Exception e) {
        }
        return this;
    }

    /**
     * Writes every string field into the given map, or into a new HashMap when null is passed, and
     * returns that map; entries under other keys are kept, and null fields are stored as null
     * values. attributeInfos is not written.
     */
    public HashMap<String, Object> toMap(HashMap<String, Object> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("sellerId", sellerId);
        map.put("buyerUserId", buyerUserId);
        map.put("pcTxt", pcTxt);
        map.put("title", title);
        map.put("brandId", brandId);
        map.put("orderId", orderId);
        map.put("subOrderIcon", subOrderIcon);
        map.put("subOrderTitle", subOrderTitle);
        map.put("subOrderSKU", subOrderSKU);
        map.put("subOrderCount", subOrderCount);
        map.put("totalItem", totalItem);
        map.put("otherCount", otherCount);
        map.put("orderStatus", orderStatus);
        map.put("orderDate", orderDate);
        map.put("orderPrice", orderPrice);
        map.put("toPayAPPUrl4Buyer", toPayAPPUrl4Buyer);
        map.put("toPayPCUrl4Buyer", toPayPCUrl4Buyer);
        map.put("masterUserId", masterUserId);
        map.put("iconUrl", iconUrl);
        map.put("itemSize", itemSize);
        map.put("itemStr", itemStr);
        map.put("itemTxt", itemTxt);
        map.put("priceLabel", priceLabel);
        map.put("priceStr", priceStr);
        map.put("attributeListJsonStr", attributeListJsonStr);
        map.put("buttonLeftLabel", buttonLeftLabel);
        map.put("buttonLeftUrlPC", buttonLeftUrlPC);
        map.put("buttonLeftUrlAPP", buttonLeftUrlAPP);
        map.put("buttonRightLabel", buttonRightLabel);
        map.put("buttonRightUrlPC", buttonRightUrlPC);
        map.put("buttonRightUrlAPP", buttonRightUrlAPP);
        return map;
    }
}

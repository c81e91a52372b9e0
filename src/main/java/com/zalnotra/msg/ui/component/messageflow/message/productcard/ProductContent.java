/*
 * Holds the fields of a product-card message and converts them to and from a string-keyed map.
 * fromMap and toMap use the same eleven keys, so a map written by toMap is read back by fromMap
 * into the same values, and the renderer reads the public fields directly.
 */
package com.zalnotra.msg.ui.component.messageflow.message.productcard;

import com.zalnotra.msg.ui.component.messageflow.message.MessageContent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ProductContent implements MessageContent, Serializable {

    public String title;

    public String price;

    public String oldPrice;

    public String discount;

    public String iconUrl;

    public String itemId;

    public String actionUrl;

    public String content;

    public String status;

    public String orderId;

    public String productName;

    /**
     * A null map returns null and leaves the fields untouched; otherwise a missing key sets its
     * field to null, and a value that is not a String throws ClassCastException. Returns this so
     * it can follow the constructor in one expression.
     */
    public ProductContent fromMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        title = (String) map.get("title");
        price = (String) map.get("price");
        oldPrice = (String) map.get("oldPrice");
        discount = (String) map.get("discount");
        iconUrl = (String) map.get("iconUrl");
        itemId = (String) map.get("itemId");
        actionUrl = (String) map.get("actionUrl");
        content = (String) map.get("content");
        status = (String) map.get("status");
        orderId = (String) map.get("orderId");
        productName = (String) map.get("productName");
        return this;
    }

    /**
     * Writes all eleven fields into the caller's map, overwriting entries with the same keys and
     * storing nulls as values; the map must not be null.
     */
    public HashMap<String, Object> toMap(HashMap<String, Object> propertyMap) {
        propertyMap.put("title", title);
        propertyMap.put("price", price);
        propertyMap.put("oldPrice", oldPrice);
        propertyMap.put("discount", discount);
        propertyMap.put("iconUrl", iconUrl);
        propertyMap.put("itemId", itemId);
        propertyMap.put("actionUrl", actionUrl);
        propertyMap.put("content", content);
        propertyMap.put("status", status);
        propertyMap.put("orderId", orderId);
        propertyMap.put("productName", productName);
        return propertyMap;
    }
}

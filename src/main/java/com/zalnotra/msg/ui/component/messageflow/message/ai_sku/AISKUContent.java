/*
 * Holds the fields of a product card message and converts them to and from a string map; the card
 * renderer reads them to fill its views.
 */
package com.zalnotra.msg.ui.component.messageflow.message.ai_sku;

import com.zalnotra.msg.ui.component.messageflow.message.MessageContent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AISKUContent implements Serializable, MessageContent {
    /**
     * Local state only: fromMap never reads it and toMap never writes it, so a fresh object starts
     * enabled and only the renderer clears it.
     */
    public boolean enable = true;
    public String actionUrl;
    public String title;
    public String itemId;
    public String price;
    public String variant;
    public String picUrl;
    public String variantMap2SkuId;

    public AISKUContent fromMap(Map<String, Object> data) {
        if (data == null) {
            // A null map yields null instead of an empty object.
            return null;
        }
        // Each value must be a String or null; any other type throws ClassCastException, and
        // missing keys leave the field null.
        actionUrl = (String) data.get("actionUrl");
        title = (String) data.get("title");
        variantMap2SkuId = (String) data.get("variantMap2SkuId");
        itemId = (String) data.get("itemId");
        picUrl = (String) data.get("picUrl");
        variant = (String) data.get("variant");
        price = (String) data.get("price");
        return this;
    }

    public HashMap<String, Object> toMap(HashMap<String, Object> extraInfo) {
        // Fills the caller's map when one is given, overwriting these seven keys and keeping the
        // others; null fields are stored as null values.
        if (extraInfo == null) {
            extraInfo = new HashMap<>();
        }
        extraInfo.put("actionUrl", actionUrl);
        extraInfo.put("title", title);
        extraInfo.put("itemId", itemId);
        extraInfo.put("price", price);
        extraInfo.put("variant", variant);
        extraInfo.put("picUrl", picUrl);
        extraInfo.put("variantMap2SkuId", variantMap2SkuId);
        return extraInfo;
    }
}

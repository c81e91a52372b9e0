/*
 * Payload of a rich message card in one of two shapes, an order card (ORDER, 1) or an item card
 * (ITEM, 2), filled either by the two positional constructors or from a raw map.
 */
package com.zalnotra.msg.ui.component.messageflow.message.rich;

import java.io.Serializable;
import java.util.Map;

public class RichContent implements Serializable {

    /**
     * Starts at 1, so a card built from a null map, or from a map with neither key, is treated as
     * an order with all fields null.
     */
    public int contentType = 1;

    public String title;
    public String iconUrl;
    public String actionUrl;
    public String content;
    public String status;
    public String orderId;

    //for item card;
    public String price;
    public String oldPrice;
    public String discount;
    public String itemId;
    public String productName;

    public static final int ORDER = 1;
    public static final int ITEM = 2;

    public RichContent(String title,String iconUrl,String actionUrl,String content,String status,String orderId){
        this.title = title;
        this.iconUrl = iconUrl;
        this.actionUrl = actionUrl;
        this.content = content;
        this.status = status;
        this.orderId = orderId;
        contentType = 1;
    }

    public RichContent(String title,String price,String oldPrice,String discount,String iconUrl,String itemId,String actionUrl){
        this.title = title;
        this.price = price;
        this.oldPrice = oldPrice;
        this.discount = discount;
        this.iconUrl = iconUrl;
        this.itemId = itemId;
        this.actionUrl = actionUrl;
        contentType = 2;
    }

    public RichContent(Map<String, Object> map){
        if(map == null) return;

        // itemId wins over orderId: a map holding both becomes an item card, and order fields such
        // as content and status stay null.
        if (map.containsKey("itemId")){

            contentType = 2;

            this.title = (String) map.get("title");
            this.price = (String) map.get("price");
            this.oldPrice = (String) map.get("oldPrice");
            this.discount = (String) map.get("discount");
            this.iconUrl = (String) map.get("iconUrl");
            this.itemId = (String) map.get("itemId");
            this.actionUrl = (String) map.get("actionUrl");
        }
        else if (map.containsKey("orderId")) {

            contentType = 1;

            this.title = (String) map.get("title");
            this.iconUrl = (String) map.get("iconUrl");
            this.actionUrl = (String) map.get("actionUrl");
            this.content = (String) map.get("content");
            this.status = (String) map.get("status");
            this.orderId = (String) map.get("orderId");
            // productName is read only for order cards, where RichMessageView shows it in place of
            // content when it is non-empty.
            this.productName = (String) map.get("productName");
        }
    }
}

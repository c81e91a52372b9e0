/*
 * Holds a product-guide card's action URL, title, item id, price and picture URL, read from and
 * written to a string-keyed map under the KEY_ constants. fromMap returns null for a null map;
 * otherwise it fills this instance and returns it. toMap writes into the given map, or into a new
 * one when passed null.
 */
package com.zalnotra.msg.ui.component.messageflow.message.goods_select;

import com.zalnotra.msg.ui.component.messageflow.message.MessageContent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: 商品导购卡片消息
 */
public class GoodsSelectContent implements Serializable, MessageContent {

    public static final String KEY_ACTION_URL = "actionUrl";
    public static final String KEY_TITLE = "title";
    public static final String KEY_ITEM_ID = "itemId";
    public static final String KEY_PRICE = "price";
    public static final String KEY_PIC_URL = "picUrl";

    public String actionUrl;
    public String title;
    public String itemId;
    public String price;
    public String picUrl;

    public GoodsSelectContent fromMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        // Each value must be a String or absent; an absent key leaves the field null, and a number
        // stored under "price" would throw ClassCastException.
        this.actionUrl = (String) map.get(KEY_ACTION_URL);
        this.title = (String) map.get(KEY_TITLE);
        this.itemId = (String) map.get(KEY_ITEM_ID);
        this.picUrl = (String) map.get(KEY_PIC_URL);
        this.price = (String) map.get(KEY_PRICE);

        return this;
    }

    public HashMap<String, Object> toMap(HashMap<String, Object> map) {
        if (map == null) {
            // A supplied map is reused and returned, so its other entries survive and these five
            // keys are overwritten.
            map = new HashMap<>();
        }
        map.put(KEY_ACTION_URL, actionUrl);
        map.put(KEY_TITLE, title);
        map.put(KEY_ITEM_ID, itemId);
        map.put(KEY_PRICE, price);
        map.put(KEY_PIC_URL, picUrl);
        return map;
    }
}

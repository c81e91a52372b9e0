/*
 * Describes one ordered item, whose title, price, quantity, picture, status, gift flag and sample
 * flag are read from component data on each call. Three nested values are cached: the "sku" object
 * as an ItemSku, the "shippedInfo" object as a ShippedInfo and the "icons" list of strings.
 * reload, called by the constructor, rebuilds all three from the new data, and each getter
 * rebuilds its own value only when its cache is null.
 */
package com.zalnotra.android.logistics.parcel.component.biz;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.logistics.parcel.component.entity.ItemSku;
import com.zalnotra.android.logistics.parcel.component.entity.ShippedInfo;

import java.util.List;

public class OrderItemComponent extends Component {
    /**
     * Set by reload and lazily by getSku; null when "sku" is missing or null.
     */
    private ItemSku itemSku;
    private List<String> icons;
    private ShippedInfo shippedInfo;

    public OrderItemComponent(JSONObject data) {
        reload(data);
    }

    public String getItemId() {
        return getString("itemId");
    }

    public String getItemUrl() {
        return getString("itemUrl");
    }

    public String getPrice() {
        return getString("price");
    }

    public String getPicUrl() {
        return getString("picUrl");
    }

    public String getQuantity() {
        return getString("quantity");
    }

    public String getQuantityPrefix() {
        return getString("quantityPrefix");
    }

    public String getTitle() {
        return getString("title");
    }

    public String getStatus() {
        return getString("status");
    }

    public String getItemType() {
        return getString("itemType");
    }

    public String getTradeOrderId() {
        return getString("tradeOrderId");
    }

    public boolean isFreeGift() {
        return getBoolean("isFreeGift", false);
    }

    public boolean isFreeSample() {
        return getBoolean("isFreeSample", false);
    }

    /**
     * When "icons" is absent the cache stays null, so the key is checked again on every call.
     */
    public List<String> getIcons() {
        if (icons == null) {
            icons = fields.containsKey("icons") ? getList("icons", String.class) : null;
        }
        return icons;
    }

    /**
     * Repeats the shippedInfo step from reload, so both paths build the value from the same key in
     * the same way.
     */
    public ShippedInfo getShippedInfo() {
        if (shippedInfo == null) {
            shippedInfo = null;
            if (fields.containsKey("shippedInfo")) {
                JSONObject obj = this.fields.getJSONObject("shippedInfo");
                if (obj != null) {
                    shippedInfo = new ShippedInfo(obj);
                }
            }
        }
        return shippedInfo;
    }

    public ItemSku getSku() {
        if (itemSku == null) {
            itemSku = null;
            if (fields.containsKey("sku")) {
                JSONObject obj = this.fields.getJSONObject("sku");
                if (obj != null) {
                    itemSku = new ItemSku(obj);
                }
            }
        }
        return itemSku;
    }

    @Override
    public void reload(JSONObject data) {
        // super.reload comes first so the nested parses below read the newly loaded fields.
        super.reload(data);
        // Cleared before the check so that a reload without "sku" drops the previous item's value.
        itemSku = null;
        if (fields.containsKey("sku")) {
            JSONObject obj = this.fields.getJSONObject("sku");
            if (obj != null) {
                itemSku = new ItemSku(obj);
            }
        }
        icons = fields.containsKey("icons") ? getList("icons", String.class) : null;
        shippedInfo = null;
        if (fields.containsKey("shippedInfo")) {
            JSONObject obj = this.fields.getJSONObject("shippedInfo");
            if (obj != null) {
                shippedInfo = new ShippedInfo(obj);
            }
        }
    }

}

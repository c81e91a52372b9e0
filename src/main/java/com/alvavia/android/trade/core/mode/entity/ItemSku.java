/*
 * Reads one item's SKU JSON on the order page, each getter returning null, or 1 for the line
 * count, when the key is missing. setSkuId writes a new id back into the same object.
 */
package com.alvavia.android.trade.core.mode.entity;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 下单页 每个商品的 SKU 属性对象
 */
public class ItemSku implements Serializable {

    private JSONObject data;

    public ItemSku(JSONObject data) {
        this.data = data;
    }

    /**
     * Returns null when there is no "alertDialog" key; otherwise returns the nested object as
     * stored.
     */
    public JSONObject getAlertDialog(){
        boolean isContainKey = data.containsKey("alertDialog");
        if(!isContainKey){
            return null;
        }
        return data.getJSONObject("alertDialog");
    }

    public String getBrandId(){
        if (data != null && data.containsKey("brandId"))
            return data.getString("brandId");
        return null;
    }

    public String getFeatureText(){
        if (data != null && data.containsKey("featureText"))
            return data.getString("featureText");
        return null;
    }

    public String getProductVariation() {
        if (data != null && data.containsKey("productVariant"))
            return data.getString("productVariant");
        return null;
    }


    public String getSkuId(){
        if (data != null && data.containsKey("skuId"))
            return data.getString("skuId");
        return null;
    }


    /**
     * Any exception while reading "lines", for example a value fastjson cannot convert to an int,
     * is swallowed and the method falls through to the default of 1.
     */
    public int getSkuLines(){
            try {
                if (data != null && data.containsKey("lines"))
                    return data.getIntValue("lines");
            } catch (Exception e) {
            }
        return 1;
    }

    public String getSkuText(){
        if (data != null && data.containsKey("skuText"))
            return data.getString("skuText");
        return null;
    }

    public void setSkuId(String skuId){
        this.data.put("skuId", skuId);
    }


}

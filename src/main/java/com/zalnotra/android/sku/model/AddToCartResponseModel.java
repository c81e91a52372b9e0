package com.zalnotra.android.sku.model;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;

/**
 * Model of response for add to cart
 */

public class AddToCartResponseModel implements Serializable {

    /**
     * Item count reported for the cart; the response model does not fill it in itself.
     */
    public int cartNum;
    public JSONArray cookies;
    public String msgInfo;
    public boolean success;
}

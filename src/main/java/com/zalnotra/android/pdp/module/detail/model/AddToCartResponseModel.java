/*
 * Serializable holder for an add-to-cart result, with public fields for the success flag, cartNum,
 * a fastjson cookies array and msgInfo.
 */
package com.zalnotra.android.pdp.module.detail.model;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;

public class AddToCartResponseModel implements Serializable {
    public int cartNum;
    public boolean success;
    public JSONArray cookies;
    public String msgInfo;
}

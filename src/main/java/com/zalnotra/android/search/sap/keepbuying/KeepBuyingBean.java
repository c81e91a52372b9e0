/*
 * Holds the raw keep-buying response JSON as the parser produced it.
 */
package com.zalnotra.android.search.sap.keepbuying;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class KeepBuyingBean implements Serializable {

    public JSONObject orign;
}

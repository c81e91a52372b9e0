/*
 * Product cell model that keeps the product's raw JSON in data. It answers attribute, ad and
 * fake-item questions by reading keys from that JSON.
 */
package com.zalnotra.android.search.srp.cell;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.search.model.IconBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;

import java.util.List;

/**
 * LAS srp product bean
 */
public class ProductCellBean extends BaseCellBean {
    /**
     * Raw product JSON, also filled in further by ProductCellParser; the getters below return
     * false or null when it is null.
     */
    public JSONObject data;
    public List<IconBean> icons;

    public ProductCellBean() {

    }

    public List<IconBean> getIcons() {
        return icons;
    }

    /**
     * Returns null when data or "attributes" is missing, or when parsing fails. A missing
     * "content" array throws on toString(), and the catch turns that into null as well.
     */
    public List<String> getAttributes(){
        if(data == null){
            return null;
        }
        JSONObject attributions = data.getJSONObject("attributes");
        if(attributions != null){
            try {
                return JSON.parseArray(attributions.getJSONArray("content").toString(), String.class);
            } catch (Exception e) {
                return null;
            }
        }

        return null;
    }

    public boolean isUseNewAdSdk() {
        // Only the exact string "1" counts; "true" or 1 stored as text "01" do not.
        return data != null && "1".equals(data.getString("adFlag"));
    }

    public boolean isFake() {
        return data != null && "1".equals(data.getString("isFake"));
    }

    public boolean isAD() {
        // getIntValue yields 0 for a missing key, so a product without "isAD" is not an ad.
        return data != null && data.getIntValue("isAD") == 1;
    }
}

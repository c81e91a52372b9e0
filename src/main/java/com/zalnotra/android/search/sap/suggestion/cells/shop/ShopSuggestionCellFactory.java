/*
 * Builds shop suggestion beans from parsed JSON and registers them under the type "nt-shop".
 */
package com.zalnotra.android.search.sap.suggestion.cells.shop;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.search.sap.suggestion.cells.SuggestionBeanCell;
import com.zalnotra.android.search.sap.suggestion.cells.base.SuggestionCommonCellBean;

/**
 * Parses shop suggestions ("nt-shop").
 */
public final class ShopSuggestionCellFactory extends SuggestionBeanCell {

    @Override
    protected final SuggestionCommonCellBean createBean(JSONObject data, String tag) {
        // fastjson maps the data's keys onto the bean's public fields. Assigning type afterwards
        // means the bean keeps the tag it was parsed under, even if the data has its own "type"
        // key.
        SuggestionShopCellBean bean = data.toJavaObject(SuggestionShopCellBean.class);
        bean.type = tag;
        return bean;
    }

    @Override
    protected final Object a() {
        return new SuggestionShopCellBean();
    }

    @NonNull
    @Override
    public final String c() {
        return "nt-shop";
    }

    @NonNull
    @Override
    public final Class<SuggestionShopCellBean> b() {
        return SuggestionShopCellBean.class;
    }
}

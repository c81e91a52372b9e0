/*
 * Builds SuggestionAuctionCellBean objects for auction suggestions: createBean maps the JSON
 * object onto the bean with fastjson, and the other overrides return an empty bean, the string
 * "nt-auction_tag" and the bean class.
 */
package com.zalnotra.android.search.sap.suggestion.cells.auction;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.search.sap.suggestion.cells.SuggestionBeanCell;
import com.zalnotra.android.search.sap.suggestion.cells.base.SuggestionCommonCellBean;

/**
 * 竞价实体解析
 */
public final class AuctionCell extends SuggestionBeanCell {

    @Override
    protected final SuggestionCommonCellBean createBean(JSONObject data, String tag) {
        SuggestionAuctionCellBean bean = data.toJavaObject(SuggestionAuctionCellBean.class);
        // Assigned after conversion, so the tag passed in wins over any type value the JSON
        // carried.
        bean.type = tag;
        return bean;
    }

    @Override
    protected final Object a() {
        return new SuggestionAuctionCellBean();
    }

    @NonNull
    @Override
    public final String c() {
        return "nt-auction_tag";
    }

    @NonNull
    @Override
    public final Class<SuggestionAuctionCellBean> b() {
        return SuggestionAuctionCellBean.class;
    }
}

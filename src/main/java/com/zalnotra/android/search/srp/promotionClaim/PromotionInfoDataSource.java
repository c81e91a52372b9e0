/*
 * Parser for the nt_promotionInfo module type. Each such JSON module is turned into a
 * PromotionInfoBean through fastjson's toJavaObject, which matches JSON keys to the bean's public
 * fields.
 */
package com.zalnotra.android.search.srp.promotionClaim;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.search.srp.datasource.LasSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.mod.ModCreatorParam;

/**
 * 解析促销信息模块
 */
public final class PromotionInfoDataSource extends ModCreatorParam<PromotionInfoBean, LasSearchResult> {

    @Override
    @NonNull
    public final String getTypeName () {
        return "nt_promotionInfo";
    }

    @Override
    protected final Object createBean () {
        return new PromotionInfoBean();
    }

    @NonNull
    @Override
    public final Class<PromotionInfoBean> getBeanClass () {
        return PromotionInfoBean.class;
    }

    @NonNull
    @Override
    protected final PromotionInfoBean parseBean (@NonNull JSONObject mod, LasSearchResult pageResult) {
        // Keys with no matching field are dropped. A missing elements object stays null, and the
        // view then keeps its default styling.
        return mod.toJavaObject(PromotionInfoBean.class);
    }
}

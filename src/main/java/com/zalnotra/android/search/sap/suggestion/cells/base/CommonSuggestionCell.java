/*
 * Builds SuggestionCommonCellBean objects for ordinary query suggestions: createBean maps the JSON
 * object onto the bean with fastjson, onBeanBound does nothing, and the other overrides return an
 * empty bean, the string "nt-common" and the bean class.
 */
package com.zalnotra.android.search.sap.suggestion.cells.base;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.search.sap.suggestion.cells.SuggestionBeanCell;

/**
 * 一般查询词推荐实体解析
 */
public final class CommonSuggestionCell extends SuggestionBeanCell {

    @Override
    protected final SuggestionCommonCellBean createBean(JSONObject data, String tag) {
        SuggestionCommonCellBean bean = data.toJavaObject(SuggestionCommonCellBean.class);
        // Set after conversion, so the tag overrides any type value in the JSON.
        bean.type = tag;
        return bean;
    }

    @Override
    protected final void onBeanBound(SuggestionCommonCellBean bean) {
    }

    @Override
    protected final Object a() {
        return new SuggestionCommonCellBean();
    }

    @NonNull
    @Override
    public final String c() {
        return "nt-common";
    }

    @NonNull
    @Override
    public final Class<SuggestionCommonCellBean> b() {
        return SuggestionCommonCellBean.class;
    }
}

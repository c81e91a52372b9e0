/*
 * Builds SuggestionCategoryCellBean objects for category guidance suggestions: createBean maps the
 * JSON object onto the bean with fastjson, and the other overrides return an empty bean, the
 * string "nt-category" and the bean class.
 */
package com.zalnotra.android.search.sap.suggestion.cells.category;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.search.sap.suggestion.cells.SuggestionBeanCell;
import com.zalnotra.android.search.sap.suggestion.cells.base.SuggestionCommonCellBean;

/**
 * 类目引导解析
 */
public final class CategoryCell extends SuggestionBeanCell {

    @Override
    protected final SuggestionCommonCellBean createBean(JSONObject data, String tag) {
        SuggestionCategoryCellBean bean = data.toJavaObject(SuggestionCategoryCellBean.class);
        // Assigned after conversion, so the tag wins over any type value in the JSON.
        bean.type = tag;
        return bean;
    }

    @Override
    protected final Object a() {
        return new SuggestionCategoryCellBean();
    }

    @NonNull
    @Override
    public final String c() {
        return "nt-category";
    }

    @NonNull
    @Override
    public final Class<SuggestionCategoryCellBean> b() {
        return SuggestionCategoryCellBean.class;
    }
}

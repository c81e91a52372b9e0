/*
 * Turns one header's raw JSON into a typed bean; f hands the JSON and the page result to
 * parseBean, whose default converts the JSON with fastjson into the class that b() returns.
 */
package com.zalnotra.android.dinamic.headers;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.search.srp.datasource.LasSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

public abstract class HeaderBeanDataSource<BEAN extends BaseTypedBean> extends com.taobao.android.searchbaseframe.datasource.impl.mod.a_2 {

    @Override
    protected final Object a() {
        return null;
    }

    @NonNull
    @Override
    protected Object f(@NonNull JSONObject bean, Object dpResult) {
        // dpResult must be a LasSearchResult or null, or this cast throws.
        return parseBean(bean, (LasSearchResult) dpResult);
    }

    @NonNull
    protected BEAN parseBean(@NonNull JSONObject bean, LasSearchResult dpResult) {
        return (BEAN) bean.toJavaObject(b());
    }
}

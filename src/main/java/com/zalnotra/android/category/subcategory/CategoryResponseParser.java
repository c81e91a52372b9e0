/*
 * Converts a response JSON object into a CategoryBean with fastjson; when the response is null, or
 * when any exception is thrown during conversion, the result is null and no error is raised.
 */
package com.zalnotra.android.category.subcategory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.category.bean.CategoryBean;
import com.taobao.android.searchbaseframe.net.impl.a_2;

final class CategoryResponseParser extends a_2 {

    @Override
    @Nullable
    @WorkerThread
    protected final Object c(@NonNull JSONObject response) {
        CategoryBean bean = null;
        if (response != null) {
            try {
                bean = response.toJavaObject(CategoryBean.class);
            } catch (Exception e) {
            }
        }
        return bean;
    }
}

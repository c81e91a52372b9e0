/*
 * Maps a response JSON object onto a CategoryBean with fastjson.
 */
package com.zalnotra.android.category;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.category.bean.CategoryBean;

final class CategoryBeanParser extends com.taobao.android.searchbaseframe.net.impl.a_2 {
    @Nullable
    @Override
    @WorkerThread
    protected final Object c(@NonNull JSONObject originBean) {
        // bean stays null when the input is null or toJavaObject throws; the exception is
        // discarded, so a failed mapping and a missing input both reach the caller as null.
        CategoryBean bean = null;
        if (originBean != null) {
            try {
                bean = originBean.toJavaObject(CategoryBean.class);
            } catch (Exception ignore) {}
        }
        return bean;
    }
}

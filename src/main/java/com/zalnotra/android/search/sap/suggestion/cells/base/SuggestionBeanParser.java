/*
 * Base parser for suggestion beans that forwards d unchanged to the superclass.
 */
package com.zalnotra.android.search.sap.suggestion.cells.base;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.parse.TypedBean;

/**
 * 下拉提示结构的解析抽象基类，便于子类可以扩展
 */
public abstract class SuggestionBeanParser<BEAN extends TypedBean>
        extends com.taobao.android.searchbaseframe.parse.a_2<BEAN, Void> {
    /**
     * Final, so subclasses cannot replace this step and the superclass handling always runs.
     */
    @Override
    @CallSuper
    protected final void d(@NonNull JSONObject object, @NonNull BEAN bean, Void root) {
        super.d(object, bean, root);
    }
}

/*
 * Header view that delegates both view creation and data binding to one renderer, built from the
 * shared template registrar for the given activity and the element name.
 */
package com.zalnotra.android.dinamic.headers;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.catalog.SearchGlobal;

public final class HeaderViewImpl<BEAN> extends com.taobao.android.searchbaseframe.widget.b_2<ViewGroup, HeaderPresenter<BEAN>> implements HeaderView<BEAN> {

    protected HeaderTemplateRenderer renderer;

    public HeaderViewImpl(Activity activity, String elementName) {
        // The renderer is set in the constructor, so i0 and bindData never find it null.
        renderer = new HeaderTemplateRenderer(SearchGlobal.getInstance()
                .getOrCreateDinamic(activity), elementName);
    }

    @Override
    public final Object i0(Activity activity, @Nullable ViewGroup parent) {
        return renderer.createView(activity, parent);
    }

    @Override
    public final void bindData(JSONObject bean) {
        renderer.bindData(bean);
    }
}

/*
 * Presenter that forwards widget lifecycle calls and pushes each bean to the view as a fastjson
 * object.
 */
package com.zalnotra.android.dinamic.headers;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public final class HeaderPresenterImpl<BEAN> extends com.taobao.android.searchbaseframe.widget.a_2<HeaderView, HeaderWidget<BEAN>> implements HeaderPresenter<BEAN> {

    @Override
    public final void init() {
        getWidget().m();
        getWidget().onInit();
    }

    @Override
    public final void setData(BEAN bean) {
        if (bean == null || getIView() == null) {
            return;
        }

        // The bean must serialize to a JSON object; a collection would give a JSONArray and this
        // cast would throw.
        JSONObject jsonObject = (JSONObject) JSON.toJSON(bean);
        getIView().bindData(jsonObject);
    }

    @Override
    public final void destroy() {
        getWidget().onDestroy();
    }
}

/*
 * View contract for a header, taking the data it binds as a fastjson object.
 */
package com.zalnotra.android.dinamic.headers;

import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.widget.IView;

public interface HeaderView<BEAN> extends IView<ViewGroup, HeaderPresenter<BEAN>> {

    void bindData(JSONObject jsonObject);
}

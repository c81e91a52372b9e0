/*
 * View contract for filters: it receives each filter group as JSON with tracking arguments and
 * releases its resources on destroy.
 */
package com.zalnotra.android.dinamic.filters;

import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.widget.IView;

public interface FilterView<BEAN extends com.zalnotra.android.search.srp.filter.bean.BaseFilterGroupBean> extends IView<ViewGroup, FilterPresenter<BEAN>> {

    void updateData(JSONObject data);

    void destroy();
}

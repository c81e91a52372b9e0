/*
 * Connects a filter widget to its template view: prepareView forwards view creation to the
 * widget's onViewCreated hook, bindData turns the filter group bean into JSON, adds the
 * datasource's tracking parameters and hands it to the view, and destroy tears the view down.
 */
package com.zalnotra.android.dinamic.filters;

import android.app.Activity;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.track.TrackUtil;

/**
 * Filter Presenter Implementation
 */
public final class AbsFilterPresenter<BEAN extends com.zalnotra.android.search.srp.filter.bean.BaseFilterGroupBean> extends com.taobao.android.searchbaseframe.widget.a_2<FilterView<BEAN>, AbsFilterWidget<BEAN>> implements FilterPresenter<BEAN> {
    @Override
    public void init() {
        getWidget().C();
    }

    @Override
    public void prepareView(Activity activity, ViewGroup parent) {
        getWidget().onViewCreated(activity, parent);
    }

    @Override
    public void bindData(BEAN data) {
        // Binding is skipped for null data or before a view is attached.
        if (data == null || getIView() == null) {
            return;
        }

        JSONObject trackingParams = new JSONObject();
        // The cast requires the widget's model to be a LasModelAdapter.
        TrackUtil.putAllParams(((LasModelAdapter) getWidget().getModel()).getCurrentDatasource(), trackingParams);
        JSONObject jsonObject = (JSONObject) JSON.toJSON(data);
        // The tracking object sits beside the bean's own fields and replaces any field already
        // named "trackingCommonArgs".
        jsonObject.put("trackingCommonArgs", trackingParams);

        getIView().updateData(jsonObject);
    }

    @Override
    public void destroy() {
        getIView().destroy();
    }
}

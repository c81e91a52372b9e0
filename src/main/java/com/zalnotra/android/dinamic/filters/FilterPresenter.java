/*
 * Presenter contract for filters: prepareView runs as the view is being created, and bindData
 * receives each new filter group.
 */
package com.zalnotra.android.dinamic.filters;

import android.app.Activity;
import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface FilterPresenter<BEAN extends com.zalnotra.android.search.srp.filter.bean.BaseFilterGroupBean> extends IPresenter<FilterView<BEAN>, AbsFilterWidget<BEAN>> {

    void prepareView(Activity activity, ViewGroup viewGroup);

    void bindData(BEAN data);
}

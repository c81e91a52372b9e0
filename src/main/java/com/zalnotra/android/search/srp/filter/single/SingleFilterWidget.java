/*
 * Hosts one single filter group in the filter panel. The base widget's factory methods go through
 * createPresenterImpl and createFilterView, so a subclass can supply another presenter or view
 * while setData stays final. setData casts the data to SingleFilterGroupBean and passes it to the
 * presenter's bindFilter.
 */
package com.zalnotra.android.search.srp.filter.single;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.filter.SrpFilterWidget;
import com.zalnotra.android.search.srp.filter.bean.SingleFilterGroupBean;
import com.taobao.android.searchbaseframe.widget.BaseWidget;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public class SingleFilterWidget extends BaseWidget {

    public SingleFilterWidget(@NonNull Activity activity, @NonNull SrpFilterWidget parent, @Nullable LasModelAdapter model, @Nullable ViewGroup parentView, @Nullable ViewSetter setter) {
        super(activity, parent, model, parentView, setter);
    }

    @Override
    protected IPresenter createPresenter() {
        return createPresenterImpl();
    }

    @Override
    protected IView createView() {
        return createFilterView();
    }

    @Override
    protected String getWidgetName() {
        return "LasSrpFilterSingleWidget";
    }

    @Override
    public final void setData(@Nullable Object data) {
        // Any other type throws ClassCastException. null passes the cast, but the presenter then
        // fails when it reads the group's urlKey.
        SingleFilterGroupBean bindData = (SingleFilterGroupBean) data;
        ((SingleFilterPresenter) getPresenter()).bindFilter(bindData);
    }

    protected SingleFilterPresenter createPresenterImpl() {
        return new SingleFilterPresenterImpl();
    }

    protected SingleFilterView createFilterView() {
        // Built with the widget's activity so that the view can look up that activity's template
        // registrar.
        return new LasSrpFilterSingleView(getActivity());
    }
}

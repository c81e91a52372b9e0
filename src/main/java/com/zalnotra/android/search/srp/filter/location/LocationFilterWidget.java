/*
 * Hosts the location filter. The factory methods below supply a LocationFilterPresenterImpl and a
 * LasSrpFilterLocationView to the base widget, and bindData hands the filter bean to that
 * presenter. The presenter and view reach each other only through the LocationFilterPresenter and
 * LocationFilterView interfaces.
 */
package com.zalnotra.android.search.srp.filter.location;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.filter.SrpFilterWidget;
import com.zalnotra.android.search.srp.filter.bean.LocationFilterGroupBean;
import com.taobao.android.searchbaseframe.widget.BaseWidget;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public final class LocationFilterWidget extends BaseWidget {

    public LocationFilterWidget(@NonNull Activity activity, @NonNull SrpFilterWidget parentWidget,
                                @Nullable LasModelAdapter model, @Nullable ViewGroup container,
                                @Nullable ViewSetter viewSetter) {
        super(activity, parentWidget, model, container, viewSetter);
    }

    @Override
    protected String getWidgetTag() {
        return "LasSrpFilterLocationWidget";
    }

    @Override
    protected IPresenter createPresenter() {
        return new LocationFilterPresenterImpl();
    }

    @Override
    protected IView createView() {
        return new LasSrpFilterLocationView();
    }

    @Override
    public void bindData(@Nullable Object data) {
        // Non-null data of another type throws ClassCastException here. Null is forwarded, and the
        // presenter reads its title immediately.
        LocationFilterGroupBean bean = (LocationFilterGroupBean) data;
        ((LocationFilterPresenter) getPresenter()).bindData(bean);
    }
}

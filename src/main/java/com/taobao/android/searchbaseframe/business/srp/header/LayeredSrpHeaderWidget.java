/*
 * Header widget that always uses LayeredSrpHeaderView instead of the header factory's view, by
 * overriding both view hooks. Presenter creation and the child widgets still come from
 * BaseSrpHeaderWidget.
 */
package com.taobao.android.searchbaseframe.business.srp.header;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public final class LayeredSrpHeaderWidget extends BaseSrpHeaderWidget {

    public LayeredSrpHeaderWidget(@NonNull Activity activity,
                                  @NonNull IWidgetHolder parent,
                                  @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model,
                                  @Nullable ViewGroup container,
                                  @Nullable ViewSetter setter) {
        super(activity, parent, model, container, setter);
    }

    @Override
    protected final IView createIView() {
        return new LayeredSrpHeaderView();
    }

    @Override
    protected final IBaseSrpHeaderView createHeaderView() {
        return new LayeredSrpHeaderView();
    }
}

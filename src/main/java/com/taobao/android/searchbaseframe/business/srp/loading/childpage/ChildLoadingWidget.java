/*
 * Hosts the child page's loading footer inside a parent container. It builds its presenter and
 * view from the list factory's loading creators rather than constructing them directly, so
 * replacing those creators changes the footer without touching this class.
 */
package com.taobao.android.searchbaseframe.business.srp.loading.childpage;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.ListFactory;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public final class ChildLoadingWidget extends BaseSrpWidget implements com.taobao.android.searchbaseframe.widget.ChildPageWidget {

    public ChildLoadingWidget(@NonNull Activity activity,
                              @NonNull IWidgetHolder widgetHolder,
                              @NonNull WidgetModelAdapter widgetModelAdapter,
                              @Nullable ViewGroup parent, @Nullable ViewSetter setter) {
        super(activity, widgetHolder, widgetModelAdapter, parent, setter);
    }

    @Override
    protected final String getLogTag() {
        return "BaseSrpFooterWidget";
    }

    @Override
    protected final IPresenter createIPresenter() {
        // Both factory creators get null params, and their results are cast to the childpage
        // interfaces, so a registered creator that returns another type fails here with a
        // ClassCastException.
        ListFactory creator = (ListFactory) getCore().getFactory().getListFactory();
        return (ChildLoadingPresenter) creator.loadingPresenter.create(null);
    }

    @Override
    protected final IView createIView() {
        ListFactory creator = (ListFactory) getCore().getFactory().getListFactory();
        return (ChildLoadingView) creator.loadingView.create(null);
    }
}

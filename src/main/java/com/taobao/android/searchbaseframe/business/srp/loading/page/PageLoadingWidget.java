/*
 * Hosts the full-page loading view. Its presenter and view come from the page factory's loading
 * creators, called with null params and cast to the page loading interfaces, so a creator
 * registered with another type fails at the cast.
 */
package com.taobao.android.searchbaseframe.business.srp.loading.page;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.PageFactory;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public final class PageLoadingWidget extends BaseSrpWidget {

    public PageLoadingWidget(@NonNull Activity activity,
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
        // Uses the page factory, not the list factory that the child loading widget uses, so the
        // two loading widgets are configured separately.
        PageFactory creator = (PageFactory) getCore().getFactory().getPageFactory();
        return (PageLoadingPresenter) creator.loadingPresenter.create(null);
    }

    @Override
    protected final IView createIView() {
        PageFactory creator = (PageFactory) getCore().getFactory().getPageFactory();
        return (PageLoadingView) creator.loadingView.create(null);
    }
}

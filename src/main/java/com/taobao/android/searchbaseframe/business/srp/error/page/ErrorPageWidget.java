/*
 * Attaches the page error panel to the widget tree in the same way as ErrorChildWidget, but draws
 * from the core's page factory. createPresenter and createView each call the factory's error
 * creator with a null argument and cast the result to the page error types, so an entry of any
 * other type fails with ClassCastException. Its widget name matches ErrorChildWidget's, so the
 * name alone does not tell the two apart.
 */
package com.taobao.android.searchbaseframe.business.srp.error.page;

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

public final class ErrorPageWidget extends BaseSrpWidget {

    public ErrorPageWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull WidgetModelAdapter model,
                           @Nullable ViewGroup root, @Nullable ViewSetter viewSetter) {
        super(activity, parent, model, root, viewSetter);
    }

    @Override
    protected final String getWidgetName() {
        return "BaseSrpErrorWidget";
    }

    @Override
    protected final IPresenter createPresenter() {
        return (ErrorPagePresenter) ((PageFactory) getCore().factory().getPageFactory()).errorPresenter.create(null);
    }

    @Override
    protected final IView createView() {
        return (ErrorPageView) ((PageFactory) getCore().factory().getPageFactory()).errorView.create(null);
    }
}

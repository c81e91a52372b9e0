/*
 * Widget that hosts the loading footer. Its presenter and view come from the loadingPresenter and
 * loadingView creators of the rcmd factory, each called with null.
 */
package com.taobao.android.searchbaseframe.business.recommend.loading;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.recommend.RcmdFactory;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public final class LoadingWidgetImpl extends BaseSrpWidget {

    public LoadingWidgetImpl(@NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull WidgetModelAdapter model, @Nullable ViewGroup stub, @Nullable ViewSetter setter) {
        super(activity, parent, model, stub, setter);
    }

    @Override
    protected final String getWidgetName() {
        // The widget is identified by this name, not by its class name.
        return "BaseSrpFooterWidget";
    }

    @Override
    protected final IPresenter createPresenter() {
        // The cast assumes that the core's rcmd factory is a RcmdFactory; any other type fails
        // here with ClassCastException.
        return (LoadingPresenter) ((RcmdFactory) getWidgetCore().factory().rcmd()).loadingPresenter
                .create(null);
    }

    @Override
    protected final IView createIView() {
        return (LoadingView) ((RcmdFactory) getWidgetCore().factory().rcmd()).loadingView
                .create(null);
    }

}

package com.taobao.android.searchbaseframe.xsl.error.childpage;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.android.searchbaseframe.xsl.XslFactoryHolder;

/**
 * Widget that gets its error presenter and view from the XSL list factory, so both can be swapped
 * through the core's XslFactoryHolder.
 */
public final class BaseXslErrorWidget extends BaseSrpWidget {

    public BaseXslErrorWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent,
                              @NonNull WidgetModelAdapter model, @Nullable ViewGroup container, @Nullable ViewSetter viewSetter) {
        super(activity, parent, model, container, viewSetter);
    }

    @Override
    protected final String getLogTag() {
        return "BaseXslErrorWidget";
    }

    @Override
    protected final IPresenter createIPresenter() {
        // The creators come from the core's XSL factory holder (set by SFXslConfig.install).
        return ((XslFactoryHolder) getCore().factory().getXslFactory()).getListFactory().errorPresenter.create(null);
    }

    @Override
    protected final IView createIView() {
        return ((XslFactoryHolder) getCore().factory().getXslFactory()).getListFactory().errorView.create(null);
    }
}

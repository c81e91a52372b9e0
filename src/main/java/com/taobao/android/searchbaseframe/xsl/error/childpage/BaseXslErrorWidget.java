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
import com.taobao.android.searchbaseframe.xsl.XslFactory;

/**
 * Widget that gets its error presenter and view from the XslFactory, so both can be swapped
 * through the custom factory.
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
        // This assumes the core's custom factory is an XslFactory; any other type throws
        // ClassCastException.
        return ((XslFactory) getCore().factory().customFactory()).error().errorPresenter.create(null);
    }

    @Override
    protected final IView createIView() {
        return ((XslFactory) getCore().factory().customFactory()).error().errorView.create(null);
    }
}

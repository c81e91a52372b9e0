/*
 * Builds the footer widget of an XSL child page list by supplying the base SRP widget's presenter
 * and view hooks from the list factory of the core's XSL factory. Replacing that factory's loading
 * creators changes the footer without touching this class. Both hooks are final, so a subclass
 * cannot swap them.
 */
package com.taobao.android.searchbaseframe.xsl.loading.childpage;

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
 * Widget of the XSL list footer; its presenter and view come from the XSL list factory, like
 * BaseXslErrorWidget's.
 */
public final class LoadingWidget extends BaseSrpWidget {

    public LoadingWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent,
                         @NonNull WidgetModelAdapter model, @Nullable ViewGroup container, @Nullable ViewSetter viewSetter) {
        super(activity, parent, model, container, viewSetter);
    }

    @Override
    protected final String getLogTag() {
        return "XslLoadingWidget";
    }

    @Override
    protected final IPresenter createIPresenter() {
        // The cast requires the core's XSL factory to be an XslFactoryHolder, or it throws
        // ClassCastException. create gets null, so the presenter receives no creation argument.
        return ((XslFactoryHolder) getCore().factory().getXslFactory()).getListFactory().loadingPresenter.create(null);
    }

    @Override
    protected final IView createIView() {
        // Same lookup and cast as the presenter, using the view creator of the same list factory,
        // again with a null argument.
        return ((XslFactoryHolder) getCore().factory().getXslFactory()).getListFactory().loadingView.create(null);
    }
}

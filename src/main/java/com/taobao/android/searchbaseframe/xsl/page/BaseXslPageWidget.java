/*
 * Root widget of an XSL page, built like the list footer widget: its presenter and view come from
 * the page factory of the core's XSL factory. That factory must be an XslFactoryHolder for the
 * casts to succeed. Unlike the footer widget, its hooks are not final, so a subclass may supply
 * another page presenter or view.
 */
package com.taobao.android.searchbaseframe.xsl.page;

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
 * Root widget of an XSL page; its presenter and view come from the XSL page factory.
 */
public class BaseXslPageWidget extends BaseSrpWidget {

    public BaseXslPageWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent,
                             @NonNull WidgetModelAdapter model, @Nullable ViewGroup container, @Nullable ViewSetter viewSetter) {
        // All five arguments pass through unchanged. The container and view setter may be null,
        // while the activity, parent and model may not.
        super(activity, parent, model, container, viewSetter);
    }

    @Override
    protected String getLogTag() {
        return "BaseXslPageWidget";
    }

    @Override
    protected IPresenter createIPresenter() {
        return ((XslFactoryHolder) getCore().factory().getXslFactory()).getPageFactory().pagePresenter.create(null);
    }

    @Override
    protected IView createIView() {
        return ((XslFactoryHolder) getCore().factory().getXslFactory()).getPageFactory().pageView.create(null);
    }
}

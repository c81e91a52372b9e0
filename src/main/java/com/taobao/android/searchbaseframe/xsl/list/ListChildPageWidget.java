/*
 * Builds the XSL child page list on top of BaseListWidget2. Each create hook takes the core's XSL
 * factory, casts it to XslFactoryHolder and calls the matching creator from its list factory.
 * Pause and resume are passed on to the list presenter after the base class has handled them. The
 * sticky container comes straight from the list view.
 */
package com.taobao.android.searchbaseframe.xsl.list;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.common.list.BaseListWidget2;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.android.searchbaseframe.xsl.XslFactoryHolder;

/**
 * List widget of an XSL child page; its presenter, list view and sub-widgets all come from the
 * list factory of the XslFactoryHolder.
 */
public final class ListChildPageWidget extends BaseListWidget2 implements IListWidget {
    public ListChildPageWidget(@NonNull Activity activity, @NonNull IWidgetHolder iWidgetHolder, @NonNull WidgetModelAdapter widgetModelAdapter, @Nullable ViewGroup viewGroup, @Nullable ViewSetter viewSetter) {
        super(activity, iWidgetHolder, widgetModelAdapter, viewGroup, viewSetter);
    }

    @Override
    protected final String getWidgetName() {
        return "BaseXslListWidget";
    }

    @Override
    protected final IPresenter createPresenter() {
        // The presenter and list view creators get null, while the sub-widget creators below get
        // the param pack; the cast needs the core's XSL factory to be an XslFactoryHolder.
        return ((XslFactoryHolder) getCore().factory().getXslFactory()).getListFactory().listPresenter.create(null);
    }

    @Override
    protected final IView createListView() {
        return ((XslFactoryHolder) getCore().factory().getXslFactory()).getListFactory().listView.create(null);
    }

    @NonNull
    @Override
    protected final IWidget createLoadingWidget(BaseSrpParamPack baseSrpParamPack) {
        return ((XslFactoryHolder) getCore().factory().getXslFactory()).getListFactory().loadingWidget.create(baseSrpParamPack);
    }

    @NonNull
    @Override
    protected final IWidget createErrorWidget(BaseSrpParamPack baseSrpParamPack) {
        return ((XslFactoryHolder) getCore().factory().getXslFactory()).getListFactory().errorWidget.create(baseSrpParamPack);
    }

    @Override
    protected final IWidget createListHeaderWidget(BaseSrpParamPack baseSrpParamPack) {
        return ((XslFactoryHolder) getCore().factory().getXslFactory()).getListFactory().listHeaderWidget.create(baseSrpParamPack);
    }

    @Override
    public final ViewGroup getStickyContainer() {
        // Needs the list view made by createListView to implement IBaseXslListView, or the cast
        // fails.
        return ((IBaseXslListView) getIView()).getStickyContainer();
    }

    @Override
    @NonNull
    protected final IWidget createListFooterWidget(BaseSrpParamPack baseSrpParamPack) {
        return ((XslFactoryHolder) getCore().factory().getXslFactory()).getListFactory().listFooterWidget.create(baseSrpParamPack);
    }

    @Override
    protected final void onWidgetPause() {
        // The base pause runs first, and the presenter's onPause then ends every tracked cell
        // exposure.
        super.onWidgetPause();
        ((IListPresenter) getPresenter()).onPause();
    }

    @Override
    protected final void onWidgetResume() {
        // After the base resume, the presenter diffs visible positions again so cell exposure
        // restarts.
        super.onWidgetResume();
        ((IListPresenter) getPresenter()).onResume();
    }
}

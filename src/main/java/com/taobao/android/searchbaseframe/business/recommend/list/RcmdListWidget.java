/*
 * List widget for recommend results that builds every part through the recommend factory held by
 * the core. The error, loading, footer and header widgets are made from the given parameter pack,
 * while the presenter and view creators are called with null. The results are cast to the
 * recommend presenter and view interfaces that the presenter relies on.
 */
package com.taobao.android.searchbaseframe.business.recommend.list;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.IRcmdListWidget;
import com.taobao.android.searchbaseframe.business.common.list.BaseListWidget2;
import com.taobao.android.searchbaseframe.business.recommend.RcmdFactory;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public final class RcmdListWidget extends BaseListWidget2 implements IRcmdListWidget {

    public RcmdListWidget(@NonNull Activity activity,
                          @NonNull IWidgetHolder parent,
                          @NonNull WidgetModelAdapter widgetModelAdapter,
                          @Nullable ViewGroup secondaryContainer, @Nullable ViewSetter viewSetter) {
        super(activity, parent, widgetModelAdapter, secondaryContainer, viewSetter);
    }

    @Override
    protected final String getLogTag() {
        return "BaseRcmdListWidget";
    }

    @NonNull
    @Override
    protected final IWidget createErrorWidget(BaseSrpParamPack baseSrpParamPack) {
        // Each creator lookup casts the core's rcmd factory to RcmdFactory, so a factory of any
        // other type fails on the first part built.
        return ((RcmdFactory) getCore().factory().rcmd()).errorWidget
                .create(baseSrpParamPack);
    }

    @NonNull
    @Override
    protected final IWidget createLoadingWidget(BaseSrpParamPack baseSrpParamPack) {
        return ((RcmdFactory) getCore().factory().rcmd()).loadingWidget
                .create(baseSrpParamPack);
    }

    @NonNull
    @Override
    protected final IWidget createFooterWidget(BaseSrpParamPack baseSrpParamPack) {
        return ((RcmdFactory) getCore().factory().rcmd()).listFooterWidget
                .create(baseSrpParamPack);
    }

    @Override
    protected final IWidget createHeaderWidget(BaseSrpParamPack baseSrpParamPack) {
        // The header is the one part not declared @NonNull.
        return ((RcmdFactory) getCore().factory().rcmd()).listHeaderWidget
                .create(baseSrpParamPack);
    }

    @Override
    protected final IPresenter createIPresenter() {
        // The result must implement IRcmdListPresenter or this cast fails.
        return (IRcmdListPresenter) ((RcmdFactory) getCore().factory().rcmd()).listPresenter
                .create(null);
    }

    @Override
    protected final IView createIView() {
        // The view must implement IRcmdListView, because RcmdListPresenter casts getIView to it on
        // every video check.
        return (IRcmdListView) ((RcmdFactory) getCore().factory().rcmd()).listView
                .create(null);
    }
}

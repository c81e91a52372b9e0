/*
 * Supplies the creators for each part of an XSL list: error, loading, list, list header and list
 * footer, as widget, presenter and view where present, plus three weex creators. Static final
 * fields hold the default creators; the instance fields start from them and are what a factory
 * holder exposes, so replacing an instance field customises one core while the static defaults
 * stay reachable for reuse or delegation. The weex fields have no default and are filled by
 * SFXslConfig from the host's weex factory.
 */
package com.taobao.android.searchbaseframe.xsl;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListCellParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.xsl.error.childpage.BaseXslErrorView;
import com.taobao.android.searchbaseframe.xsl.error.childpage.BaseXslErrorPresenter;
import com.taobao.android.searchbaseframe.xsl.error.childpage.BaseXslErrorWidget;
import com.taobao.android.searchbaseframe.xsl.error.childpage.IBaseXslErrorPresenter;
import com.taobao.android.searchbaseframe.xsl.error.childpage.IBaseXslErrorView;
import com.taobao.android.searchbaseframe.xsl.list.BaseXslListView;
import com.taobao.android.searchbaseframe.xsl.list.IBaseXslListView;
import com.taobao.android.searchbaseframe.xsl.list.IListPresenter;
import com.taobao.android.searchbaseframe.xsl.list.ListPresenterImpl;
import com.taobao.android.searchbaseframe.xsl.listfooter.BaseXslListFooterWidget;
import com.taobao.android.searchbaseframe.xsl.listfooter.IXslListFooterPresenter;
import com.taobao.android.searchbaseframe.xsl.listfooter.IXslListFooterView;
import com.taobao.android.searchbaseframe.xsl.listfooter.XslListFooterPresenter;
import com.taobao.android.searchbaseframe.xsl.listfooter.XslListFooterView;
import com.taobao.android.searchbaseframe.xsl.listheader.BaseXslListHeaderView;
import com.taobao.android.searchbaseframe.xsl.listheader.BaseXslListHeaderWidget;
import com.taobao.android.searchbaseframe.xsl.listheader.IBaseXslListHeaderView;
import com.taobao.android.searchbaseframe.xsl.listheader.IListHeaderPresenter;
import com.taobao.android.searchbaseframe.xsl.listheader.ListHeaderPresenterImpl;
import com.taobao.android.searchbaseframe.xsl.loading.childpage.BaseXslLoadingView;
import com.taobao.android.searchbaseframe.xsl.loading.childpage.ILoadingPresenter;
import com.taobao.android.searchbaseframe.xsl.loading.childpage.ILoadingView;
import com.taobao.android.searchbaseframe.xsl.loading.childpage.LoadingPresenterImpl;
import com.taobao.android.searchbaseframe.xsl.loading.childpage.LoadingWidget;

public class XslListFactory {
    /**
     * Widget creators need a BaseSrpParamPack and hand its activity, parent, model adapter,
     * container and setter to the widget constructor unchanged.
     */
    public static final Creator<BaseSrpParamPack, BaseXslErrorWidget> errorWidgetCreator = (BaseSrpParamPack pack) -> {
        return new BaseXslErrorWidget(pack.activity, pack.parent, pack.modelAdapter, pack.container,pack.setter);
    };
    /**
     * Presenter and view creators take Void, ignore their input and return a new instance on each
     * call.
     */
    public static final Creator<Void, BaseXslErrorPresenter> errorPresenterCreator = (Void v) -> {
        return new BaseXslErrorPresenter();
    };
    public static final Creator<Void, BaseXslErrorView> errorViewCreator = (Void v) -> {
        return new BaseXslErrorView();
    };
    public static final Creator<BaseSrpParamPack, LoadingWidget> loadingWidgetCreator = (BaseSrpParamPack pack) -> {
        return new LoadingWidget(pack.activity, pack.parent, pack.modelAdapter, pack.container,pack.setter);
    };
    public static final Creator<Void, LoadingPresenterImpl> loadingPresenterCreator = (Void v) -> {
        return new LoadingPresenterImpl();
    };
    public static final Creator<Void, BaseXslLoadingView> loadingViewCreator = (Void v) -> {
        return new BaseXslLoadingView();
    };
    /**
     * The list's own presenter and view have no widget creator here; the list widget comes from
     * XslChildPageFactory.listWidget.
     */
    public static final Creator<Void, ListPresenterImpl> listPresenterCreator = (Void v) -> {
        return new ListPresenterImpl();
    };
    public static final Creator<Void, BaseXslListView> listViewCreator = (Void v) -> {
        return new BaseXslListView();
    };

    /**
     * Header and footer follow the same widget, presenter and view pattern as error and loading.
     */
    public static final Creator<BaseSrpParamPack, BaseXslListHeaderWidget> listHeaderWidgetCreator = (BaseSrpParamPack pack) -> {
        return new BaseXslListHeaderWidget(pack.activity, pack.parent,  pack.modelAdapter,pack.container,pack.setter);
    };
    public static final Creator<Void, ListHeaderPresenterImpl> listHeaderPresenterCreator = (Void v) -> {
        return new ListHeaderPresenterImpl();
    };
    public static final Creator<Void, BaseXslListHeaderView> listHeaderViewCreator = (Void v) -> {
        return new BaseXslListHeaderView();
    };
    public static final Creator<BaseSrpParamPack, BaseXslListFooterWidget> listFooterWidgetCreator = (BaseSrpParamPack pack) -> {
        return new BaseXslListFooterWidget(pack.activity, pack.parent, pack.modelAdapter, pack.container,pack.setter);
    };

    public static final Creator<Void, XslListFooterPresenter> listFooterPresenterCreator = (Void v) -> {
        return new XslListFooterPresenter();
    };
    public static final Creator<Void, XslListFooterView> listFooterViewCreator = (Void v) -> {
        return new XslListFooterView();
    };

    /**
     * Left null at construction; SFXslConfig assigns it the core's weex cell creator, which may
     * itself be null, so readers of this field have to handle null.
     */
    @Nullable
    public Creator<BaseSrpListCellParamPack, ? extends WidgetViewHolder> listWeexCellViewHolder;

    /**
     * SFXslConfig assigns the same weex module creator to both this field and
     * listFooterWeexWidget, so both slots build widgets through one creator.
     */
    @Nullable
    public Creator<BaseDynModParamPack, Object> listHeaderWeexWidget;

    @Nullable
    public Creator<BaseDynModParamPack, Object> listFooterWeexWidget;

    /**
     * Each instance field is typed by the interface rather than the concrete class, so a
     * replacement creator may return any implementation of IWidget or the matching presenter or
     * view interface.
     */
    public Creator<BaseSrpParamPack, ? extends IWidget> errorWidget = errorWidgetCreator;
    public Creator<Void, ? extends IBaseXslErrorPresenter> errorPresenter = errorPresenterCreator;
    public Creator<Void, ? extends IBaseXslErrorView> errorView = errorViewCreator;
    public Creator<BaseSrpParamPack, ? extends IWidget> loadingWidget = loadingWidgetCreator;
    public Creator<Void, ? extends ILoadingPresenter> loadingPresenter = loadingPresenterCreator;
    public Creator<Void, ? extends ILoadingView> loadingView = loadingViewCreator;
    /**
     * Replacing listPresenter or listView on one factory affects only the holder that owns it; a
     * new holder, as built on every install, starts again from the static defaults.
     */
    public Creator<Void, ? extends IListPresenter> listPresenter = listPresenterCreator;
    public Creator<Void, ? extends IBaseXslListView> listView = listViewCreator;
    public Creator<BaseSrpParamPack, ? extends IWidget> listHeaderWidget = listHeaderWidgetCreator;
    public Creator<Void, ? extends IListHeaderPresenter> listHeaderPresenter = listHeaderPresenterCreator;
    public Creator<Void, ? extends IBaseXslListHeaderView> listHeaderView = listHeaderViewCreator;
    public Creator<BaseSrpParamPack, ? extends IWidget> listFooterWidget = listFooterWidgetCreator;
    public Creator<Void, ? extends IXslListFooterPresenter> listFooterPresenter = listFooterPresenterCreator;
    public Creator<Void, ? extends IXslListFooterView> listFooterView = listFooterViewCreator;

}

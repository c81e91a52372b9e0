/*
 * Supplies the creators for the parts of a search result list: the loading and error widgets, the
 * list presenter and view, and header and footer widgets, each split into widget, presenter and
 * view creators. Widget creators receive a BaseSrpParamPack and forward five of its fields to the
 * widget constructor; presenter and view creators take Void and ignore it. The constructor copies
 * twelve shared static defaults into the instance fields, and a caller replaces any field after
 * construction to change what gets built. The five fields it does not set, including the Weex
 * creators, stay null until assigned.
 */
package com.taobao.android.searchbaseframe.business.srp;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.error.childpage.ErrorChildPresenter;
import com.taobao.android.searchbaseframe.business.srp.error.childpage.ErrorChildPresenterImpl;
import com.taobao.android.searchbaseframe.business.srp.error.childpage.ErrorChildView;
import com.taobao.android.searchbaseframe.business.srp.error.childpage.ErrorChildWidget;
import com.taobao.android.searchbaseframe.business.srp.list.BaseSrpListView;
import com.taobao.android.searchbaseframe.business.srp.list.IBaseSrpListView;
import com.taobao.android.searchbaseframe.business.srp.list.SrpListPresenter;
import com.taobao.android.searchbaseframe.business.srp.list.SrpListPresenterContract;
import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListCellParamPack;
import com.taobao.android.searchbaseframe.business.srp.listfooter.BaseSrpListFooterWidget;
import com.taobao.android.searchbaseframe.business.srp.listfooter.ListFooterPresenter;
import com.taobao.android.searchbaseframe.business.srp.listfooter.ListFooterPresenterImpl;
import com.taobao.android.searchbaseframe.business.srp.listfooter.ListFooterView;
import com.taobao.android.searchbaseframe.business.srp.listfooter.ListFooterViewImpl;
import com.taobao.android.searchbaseframe.business.srp.listheader.BaseSrpListHeaderWidget;
import com.taobao.android.searchbaseframe.business.srp.listheader.ListHeaderPresenter;
import com.taobao.android.searchbaseframe.business.srp.listheader.ListHeaderPresenterImpl;
import com.taobao.android.searchbaseframe.business.srp.listheader.ListHeaderView;
import com.taobao.android.searchbaseframe.business.srp.listheader.ListHeaderViewImpl;
import com.taobao.android.searchbaseframe.business.srp.loading.childpage.ChildLoadingPresenter;
import com.taobao.android.searchbaseframe.business.srp.loading.childpage.ChildLoadingPresenterImpl;
import com.taobao.android.searchbaseframe.business.srp.loading.childpage.ChildLoadingView;
import com.taobao.android.searchbaseframe.business.srp.loading.childpage.ChildLoadingWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.widget.IWidget;

public class ListFactory {
    /**
     * 加载时页面
     */
    public Creator<BaseSrpParamPack, ? extends IWidget> loadingWidget;
    /**
     * loadingView is not filled in by the constructor, unlike loadingWidget and loadingPresenter,
     * so it is null unless a caller assigns it.
     */
    public Creator<Void, ? extends ChildLoadingView> loadingView;
    public Creator<Void, ? extends ChildLoadingPresenter> loadingPresenter;

    /**
     * 错误时页面
     */
    public Creator<BaseSrpParamPack, ? extends IWidget> errorWidget;
    /**
     * errorView likewise has no default and starts as null.
     */
    public Creator<Void, ? extends ErrorChildView> errorView;
    public Creator<Void, ? extends ErrorChildPresenter> errorPresenter;

    /**
     * 列表
     */
    public Creator<Void, ? extends SrpListPresenterContract> listPresenter;
    public Creator<Void, ? extends IBaseSrpListView> listView;

    /**
     * 列表顶部widget
     */
    public Creator<BaseSrpParamPack, ? extends IWidget> listHeaderWidget;
    public Creator<Void, ? extends ListHeaderPresenter> listHeaderPresenter;
    public Creator<Void, ? extends ListHeaderView> listHeaderView;

    /**
     * 列表底部widget
     */
    public Creator<BaseSrpParamPack, ? extends IWidget> listFooterWidget;
    public Creator<Void, ? extends ListFooterPresenter> listFooterPresenter;
    public Creator<Void, ? extends ListFooterView> listFooterView;

    ///////////////////////////////////////////////////////////////////////////
    // Weex 相关widget
    ///////////////////////////////////////////////////////////////////////////
    @Nullable
    public Creator<BaseDynModParamPack, Object> listHeaderWeexWidget;
    /**
     * The Weex creators receive a BaseDynModParamPack rather than the plain pack and return a
     * plain Object.
     */
    @Nullable
    public Creator<BaseDynModParamPack, Object> listFooterWeexWidget;
    /**
     * The cell view holder creator is the only one here that takes a BaseSrpListCellParamPack, and
     * it has no default.
     */
    @Nullable
    public Creator<BaseSrpListCellParamPack, ? extends WidgetViewHolder> listWeexCellViewHolder;

    /**
     * Static defaults are initialised when the class is loaded, before this constructor can run,
     * so reading them here is valid even though they are declared further down. The order of the
     * assignments has no effect, because each line copies an independent reference.
     */
    public ListFactory() {
        errorWidget = errorWidgetCreator;
        errorPresenter = errorPresenterCreator;

        loadingWidget = loadingWidgetCreator;
        loadingPresenter = loadingPresenterCreator;

        listPresenter = listPresenterCreator;
        listView = listViewCreator;

        listHeaderWidget = listHeaderWidgetCreator;
        listHeaderPresenter = listHeaderPresenterCreator;
        listHeaderView = listHeaderViewCreator;

        listFooterWidget = listFooterWidgetCreator;
        listFooterPresenter = listFooterPresenterCreator;
        listFooterView = listFooterViewCreator;
    }

    /**
     * The default creators capture no state, so every ListFactory shares these single instances.
     * Each call still constructs a new object, here an error widget built from the pack's
     * activity, parent, modelAdapter, container and setter.
     */
    public static final Creator<BaseSrpParamPack, ErrorChildWidget> errorWidgetCreator =
            (Creator<BaseSrpParamPack, ErrorChildWidget>) param -> new ErrorChildWidget(
                    param.activity, param.parent, param.modelAdapter, param.container, param.setter
            );

    /**
     * The Void parameter is never read, so passing null works.
     */
    public static final Creator<Void, ErrorChildPresenterImpl> errorPresenterCreator =
            (Creator<Void, ErrorChildPresenterImpl>) param -> new ErrorChildPresenterImpl();

    public static final Creator<BaseSrpParamPack, ChildLoadingWidget> loadingWidgetCreator =
            (Creator<BaseSrpParamPack, ChildLoadingWidget>) param -> new ChildLoadingWidget(
                    param.activity, param.parent, param.modelAdapter, param.container, param.setter
            );

    public static final Creator<Void, ChildLoadingPresenterImpl> loadingPresenterCreator =
            (Creator<Void, ChildLoadingPresenterImpl>) param -> new ChildLoadingPresenterImpl();

    /**
     * This is the concrete list presenter returned for the SrpListPresenterContract slot. The
     * field's wildcard lets a caller substitute any other implementation of that contract.
     */
    public static final Creator<Void, SrpListPresenter> listPresenterCreator =
            (Creator<Void, SrpListPresenter>) param -> new SrpListPresenter();

    public static final Creator<Void, BaseSrpListView> listViewCreator =
            (Creator<Void, BaseSrpListView>) param -> new BaseSrpListView();

    /**
     * Header and footer widgets follow the same five-argument pattern as the error and loading
     * widgets.
     */
    public static final Creator<BaseSrpParamPack, BaseSrpListHeaderWidget> listHeaderWidgetCreator =
            (Creator<BaseSrpParamPack, BaseSrpListHeaderWidget>) param -> new BaseSrpListHeaderWidget(
                    param.activity, param.parent, param.modelAdapter, param.container, param.setter
            );

    public static final Creator<Void, ListHeaderPresenterImpl> listHeaderPresenterCreator =
            (Creator<Void, ListHeaderPresenterImpl>) param -> new ListHeaderPresenterImpl();

    public static final Creator<Void, ListHeaderViewImpl> listHeaderViewCreator =
            (Creator<Void, ListHeaderViewImpl>) param -> new ListHeaderViewImpl();

    public static final Creator<BaseSrpParamPack, BaseSrpListFooterWidget> listFooterWidgetCreator =
            (Creator<BaseSrpParamPack, BaseSrpListFooterWidget>) param -> new BaseSrpListFooterWidget(
                    param.activity, param.parent, param.modelAdapter, param.container, param.setter
            );

    public static final Creator<Void, ListFooterPresenterImpl> listFooterPresenterCreator =
            (Creator<Void, ListFooterPresenterImpl>) param -> new ListFooterPresenterImpl();

    /**
     * Like every presenter and view creator here, the footer view default needs no input and
     * returns a new instance each time.
     */
    public static final Creator<Void, ListFooterViewImpl> listFooterViewCreator =
            (Creator<Void, ListFooterViewImpl>) param -> new ListFooterViewImpl();
}

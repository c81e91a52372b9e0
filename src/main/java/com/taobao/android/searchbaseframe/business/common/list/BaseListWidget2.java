// Stands in for com.taobao.android.searchbaseframe.business.common.list.BaseListWidget2 of the search base frame: the
// widget of a result list (SRP, recommend, XSL). Its presenter (a BaseListPresenter) makes the adapter and the list
// view; the widget listens to the list's scrolling (load more goes to the presenter) and passes it on to the listeners
// added by others. It names PartnerRecyclerView, a type in src/main/java, so it stands there too.
package com.taobao.android.searchbaseframe.business.common.list;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the one ListEventListener of its list. Each event goes first to the presenter where
 * relevant (load more, scroll end), then to the owner listener, then to the added listeners.
 */
public class BaseListWidget2 extends BaseSrpWidget implements PartnerRecyclerView.ListEventListener {
    /** Made on first use: the presenter may add listeners while the super constructor runs. */
    private List<PartnerRecyclerView.ListEventListener> listEventListeners;
    /**
     * Holds at most one owner listener: a second set replaces the first and null clears it. It is
     * called before the added listeners and is the only one that notifyLoadMore reaches.
     */
    private PartnerRecyclerView.ListEventListener listEventListener;

    public BaseListWidget2() {
    }

    public BaseListWidget2(Activity activity, IWidgetHolder holder, WidgetModelAdapter model, ViewGroup container,
                           ViewSetter setter) {
        super(activity, holder, model, container, setter);
    }

    /** Another listener of the list's scrolling (list headers). */
    public void addListEventListener(PartnerRecyclerView.ListEventListener listener) {
        // There is no duplicate check, so a listener added twice is called twice per event, and a
        // listener that is both owner and added also gets two calls.
        if (listEventListeners == null) {
            listEventListeners = new ArrayList<>();
        }
        listEventListeners.add(listener);
    }

    /** The owner's listener of the list's scrolling (a pager relays load more). */
    public void setListEventListener(PartnerRecyclerView.ListEventListener listener) {
        listEventListener = listener;
    }

    private List<PartnerRecyclerView.ListEventListener> listeners() {
        // A fresh list is built on every dispatch, so a listener that adds another during a
        // callback does not disturb the loop; the new listener is called from the next event on.
        List<PartnerRecyclerView.ListEventListener> all = new ArrayList<>();
        if (listEventListener != null) {
            all.add(listEventListener);
        }
        if (listEventListeners != null) {
            all.addAll(listEventListeners);
        }
        return all;
    }

    @Override
    protected IView createView() {
        // The view comes from createListView, which gives null in the base.
        return createListView();
    }

    /** The list view (the name of the XSL list; others override createIView or onCreateView). */
    protected IView createListView() {
        return null;
    }

    protected IWidget createErrorWidget(BaseSrpParamPack paramPack) {
        return null;
    }

    /** Makes the list's error part (no result, failed search), laid over the list view. */
    public void createErrorPart() {
        // Precondition: the widget's view exists and is a ViewGroup, otherwise the cast below
        // throws; the presenter calls this right after ensureView. The param's container is set to
        // the list view, so the error widget is laid over it.
        BaseSrpParamPack param = getCreatorParam();
        param.container = (ViewGroup) getView();
        createErrorWidget(param);
    }

    protected IWidget createFooterWidget(BaseSrpParamPack paramPack) {
        return null;
    }

    protected IWidget createHeaderWidget(BaseSrpParamPack paramPack) {
        return null;
    }

    protected IWidget createListFooterWidget(BaseSrpParamPack paramPack) {
        return null;
    }

    protected IWidget createListHeaderWidget(BaseSrpParamPack paramPack) {
        return null;
    }

    protected IWidget createLoadingWidget(BaseSrpParamPack paramPack) {
        return null;
    }

    /** The list's header widget (none made here). */
    public Object getHeaderWidget() {
        return null;
    }

    /** The list of the list view (null before the view is made). */
    public RecyclerView getRecyclerView() {
        // BaseListView is checked before IBaseListView; any other view, or no view, gives null.
        IView view = getIView();
        if (view instanceof BaseListView) {
            return ((BaseListView<?, ?>) view).getRecyclerView();
        }
        return view instanceof IBaseListView ? ((IBaseListView<?, ?>) view).getRecyclerView() : null;
    }

    /** Tells the owner's listener that the list wants its next page. */
    public void notifyLoadMore() {
        // Unlike onLoadMore, no page is asked of the presenter and the added listeners are not
        // told.
        if (listEventListener != null) {
            listEventListener.onLoadMore();
        }
    }

    @Override
    public void onLoadMore() {
        // The presenter comes first, so the next-page search starts before any listener hears of
        // it; the owner listener is then told as well.
        if (getPresenter() instanceof BaseListPresenter) {
            ((BaseListPresenter) getPresenter()).loadNextPage();
        }
        for (PartnerRecyclerView.ListEventListener l : listeners()) {
            l.onLoadMore();
        }
    }

    @Override
    public void onScrollStart() {
        for (PartnerRecyclerView.ListEventListener l : listeners()) {
            l.onScrollStart();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        for (PartnerRecyclerView.ListEventListener l : listeners()) {
            l.onScrollStateChanged(state);
        }
    }

    @Override
    public void onScrolled(int dy) {
        for (PartnerRecyclerView.ListEventListener l : listeners()) {
            l.onScrolled(dy);
        }
    }

    @Override
    public void onScrollEnd() {
        // The presenter hears that scrolling stopped before any listener does.
        if (getPresenter() instanceof BaseListPresenter) {
            ((BaseListPresenter) getPresenter()).onScrollStopped();
        }
        for (PartnerRecyclerView.ListEventListener l : listeners()) {
            l.onScrollEnd();
        }
    }

    @Override
    public void onReachTop() {
        for (PartnerRecyclerView.ListEventListener l : listeners()) {
            l.onReachTop();
        }
    }

    @Override
    public void onReachBottom() {
        for (PartnerRecyclerView.ListEventListener l : listeners()) {
            l.onReachBottom();
        }
    }

    @Override
    protected void onCtxPause() {
        // The activity hook runs before the widget hook; resume keeps the same order.
        onActivityPause();
        onWidgetPause();
    }

    @Override
    protected void onCtxResume() {
        onActivityResume();
        onWidgetResume();
    }

    @Override
    protected void onActivityPause() {
    }

    @Override
    protected void onActivityResume() {
    }

    protected void onWidgetPause() {
    }

    protected void onWidgetResume() {
    }

    public void onCellExposeEnd(int position, BaseTypedBean cell, long exposeTime, BaseSearchResult result, BaseSearchDatasource datasource) {
    }

    public void onCellExposeStart(int position, BaseCellBean cell, BaseSearchResult result, BaseSearchDatasource datasource) {
    }

    /** The list view was handed to the page (hook). */
    public void onRecyclerViewBound() {
    }
}

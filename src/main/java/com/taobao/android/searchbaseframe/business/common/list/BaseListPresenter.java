// Stands in for com.taobao.android.searchbaseframe.business.common.list.BaseListPresenter of the search base frame (in
// src/main/java because it makes BaseListAdapter, which names a type in src/main/java): the logic of a result list. At init
// it makes the list adapter (createListAdapter of the subclass), has the widget make its view (the view takes the
// adapter) and listens to the scope datasource and the page; each search answer or refresh redraws the list, load more
// asks for the next page.
package com.taobao.android.searchbaseframe.business.common.list;

/**
 * Presenter of a result list. It must be initialised with a widget that already has its model,
 * because init reads widget.getModel() and the scope datasource. init and destroy work on the same
 * three subscription targets.
 */
public class BaseListPresenter extends com.taobao.android.searchbaseframe.widget.BaseWidgetPresenter {
    public BaseListPresenter() {
    }

    private boolean _videoPlay;
    /**
     * Made once in init and read by BaseListView.initRecyclerView through getAdapter. It stays
     * null when neither createListAdapter nor createAdapter is overridden, and both event handlers
     * then do nothing.
     */
    private com.taobao.android.searchbaseframe.business.common.list.BaseListAdapter adapter;

    @Override
    public void init() {
        super.init();
        // The cast means the widget must be a BaseListWidget2; any other widget throws
        // ClassCastException here.
        BaseListWidget2 widget = (BaseListWidget2) getWidget();
        com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource ds = getDatasource();
        // The adapter is made before ensureView, so a list view set up while the view is made
        // finds it through getAdapter. A null datasource falls back to the LIST style, and
        // getSpanCount then gives 1.
        adapter = createListAdapter(widget, getSpanCount(), widget.getModel(),
                ds != null ? ds.getUIListStyle() : com.taobao.android.searchbaseframe.util.ListStyle.LIST,
                widget.getActivity());
        widget.ensureView();
        // The error part is laid into the widget's view, so it must follow ensureView.
        widget.createErrorPart();
        if (ds != null) {
            // These subscriptions are how the onEventMainThread handlers below get their events;
            // destroy undoes each of them before the base teardown.
            ds.subscribe(this);
        }
        widget.subscribeEvent(this);
        widget.subscribeScopeEvent(this);
    }

    @Override
    public void destroy() {
        BaseListWidget2 widget = (BaseListWidget2) getWidget();
        if (getDatasource() != null) {
            getDatasource().unsubscribe(this);
        }
        widget.unsubscribeEvent(this);
        widget.unsubscribeScopeEvent(this);
        super.destroy();
    }

    public void checkVideoPlay() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /** Columns of the list: two in the waterfall style, else one. */
    public int getSpanCount() {
        com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource ds = getDatasource();
        // A null datasource counts as not waterfall, so the result is 1. The style is read afresh
        // on each call, so a later style change alters the count the next time setLayoutStyle
        // asks.
        return ds != null && ds.getUIListStyle() == com.taobao.android.searchbaseframe.util.ListStyle.WATERFALL ? 2 : 1;
    }

    /** The datasource of the list's scope (tab). */
    public com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource getDatasource() {
        Object widget = getWidget();
        // The result is null when the widget is not an IWidget or its model is not a
        // WidgetModelAdapter; init, destroy, getSpanCount and loadNextPage then skip their
        // datasource work.
        Object model = widget instanceof com.taobao.android.searchbaseframe.widget.IWidget
                ? ((com.taobao.android.searchbaseframe.widget.IWidget) widget).getModel() : null;
        return model instanceof com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter
                ? ((com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter) model).getScopeDatasource()
                : null;
    }

    protected com.taobao.android.searchbaseframe.business.common.list.BaseListAdapter createAdapter(com.taobao.android.searchbaseframe.business.common.list.BaseListWidget2 widget, int columnNum, com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter model, com.taobao.android.searchbaseframe.util.ListStyle listStyle, android.app.Activity activity) {
        // The base hook gives null; a subclass overrides this or createListAdapter to give the
        // list its adapter.
        return null;
    }

    protected com.taobao.android.searchbaseframe.business.common.list.BaseListAdapter createListAdapter(com.taobao.android.searchbaseframe.business.common.list.BaseListWidget2 widget, int columnNum, com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter model, com.taobao.android.searchbaseframe.util.ListStyle listStyle, android.app.Activity activity) {
        // Called once from init; the values init computed pass on to createAdapter unchanged.
        return createAdapter(widget, columnNum, model, listStyle, activity);
    }

    /** The list's adapter (made at init). */
    public com.taobao.android.searchbaseframe.business.common.list.BaseListAdapter getAdapter() {
        return adapter;
    }

    protected int getAppBarBottom() {
        return 0;
    }

    protected int getListTopOffset() {
        return 0;
    }

    public Object getSearchCore() {
        return null;
    }

    protected int getVideoFromTop() {
        return 0;
    }

    protected int getVideoToBottom() {
        return 0;
    }

    protected float getWaterfallGap() {
        return 0f;
    }

    public void handleTabChanged() {
    }

    public boolean isListActive() {
        return false;
    }

    public boolean isPageActive() {
        return false;
    }

    protected boolean isVideoPlayEnabled() {
        return false;
    }

    /** Asks the scope datasource for the next page (it does nothing without one). */
    public void loadNextPage() {
        if (getDatasource() != null) {
            getDatasource().doNextPageSearch();
        }
    }

    protected void onBindData() {
    }

    public void onDataRefreshed() {
    }

    protected void onDatasourceChanged() {
    }

    /** A search answer: the list shows the datasource's cells so far. */
    public void onEventMainThread(com.taobao.android.searchbaseframe.event.SearchResultEvent event) {
        // A result that arrives before an adapter exists is dropped, not queued.
        if (adapter == null) {
            return;
        }
        // The redraw comes first, so the onBindData hook sees the adapter already notified and the
        // layout already in the new style.
        redraw();
        onBindData();
    }

    /** The page shows its stored result again. */
    public void onEventMainThread(com.taobao.android.searchbaseframe.event.RefreshEvent event) {
        // The refresh goes through onRefreshData, so a subclass override of it replaces the
        // default redraw.
        if (adapter != null) {
            onRefreshData();
        }
    }

    /** Redraws the list with the datasource's cells, in its list style. */
    private void redraw() {
        com.taobao.android.searchbaseframe.util.ListStyle style = getDatasource().getUIListStyle();
        // The style is set before notifyDataSetChanged, so the rebound items use it; a switch to
        // WATERFALL can turn the same list to two columns.
        adapter.setListStyle(style);
        adapter.notifyDataSetChanged();
        // setLayoutStyle then updates the staggered grid's span count from getSpanCount, for
        // example 2 for WATERFALL.
        if (getIView() instanceof BaseListView) {
            ((BaseListView<?, ?>) getIView()).setLayoutStyle(style);
        }
    }

    public void onHide() {
    }

    public void onRefreshData() {
        // The default refresh only redraws; unlike a search answer it does not call onBindData.
        redraw();
    }

    public void onScrollStopped() {
    }

    public void onScrolled(int dy) {
    }

    public void onTabChanged() {
    }

    public void onVisible() {
    }

    protected void releaseVideoPlay() {
    }

    public void setVideoPlay(boolean videoPlay) {
        _videoPlay = videoPlay;
    }

    public void updateListActiveState() {
    }
}

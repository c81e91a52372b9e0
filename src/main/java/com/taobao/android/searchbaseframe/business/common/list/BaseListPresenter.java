// Stands in for com.taobao.android.searchbaseframe.business.common.list.BaseListPresenter of the search base frame, which the first commit uses but does not hold
// (in src/main/java because it makes BaseListAdapter, which names a first-commit type).
package com.taobao.android.searchbaseframe.business.common.list;

public class BaseListPresenter extends com.taobao.android.searchbaseframe.widget.BaseWidgetPresenter {
    public BaseListPresenter() {
    }

    private boolean _videoPlay;

    public void checkVideoPlay() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /** Columns of the list: two in the waterfall style, else one. */
    public int getSpanCount() {
        com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource ds = getDatasource();
        return ds != null && ds.getUIListStyle() == com.taobao.android.searchbaseframe.util.ListStyle.WATERFALL ? 2 : 1;
    }

    /** The datasource of the list's scope (tab). */
    public com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource getDatasource() {
        Object widget = getWidget();
        Object model = widget instanceof com.taobao.android.searchbaseframe.widget.IWidget
                ? ((com.taobao.android.searchbaseframe.widget.IWidget) widget).getModel() : null;
        return model instanceof com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter
                ? ((com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter) model).getScopeDatasource()
                : null;
    }

    protected com.taobao.android.searchbaseframe.business.common.list.BaseListAdapter createAdapter(com.taobao.android.searchbaseframe.business.common.list.BaseListWidget2 p0, int p1, com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter p2, com.taobao.android.searchbaseframe.util.ListStyle p3, android.app.Activity p4) {
        return null;
    }

    protected com.taobao.android.searchbaseframe.business.common.list.BaseListAdapter createListAdapter(com.taobao.android.searchbaseframe.business.common.list.BaseListWidget2 p0, int p1, com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter p2, com.taobao.android.searchbaseframe.util.ListStyle p3, android.app.Activity p4) {
        return null;
    }

    public com.taobao.android.searchbaseframe.business.common.list.BaseListAdapter getAdapter() {
        return null;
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

    public void loadNextPage() {
    }

    protected void onBindData() {
    }

    public void onDataRefreshed() {
    }

    protected void onDatasourceChanged() {
    }

    public void onEventMainThread(com.taobao.android.searchbaseframe.event.SearchResultEvent p0) {
    }

    public void onHide() {
    }

    public void onRefreshData() {
    }

    public void onScrollStopped() {
    }

    public void onScrolled(int p0) {
    }

    public void onTabChanged() {
    }

    public void onVisible() {
    }

    protected void releaseVideoPlay() {
    }

    public void setVideoPlay(boolean p0) {
        _videoPlay = p0;
    }

    public void updateListActiveState() {
    }
}

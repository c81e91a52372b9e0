// Stands in for com.taobao.android.searchbaseframe.business.common.list.BaseListWidget2 of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.business.common.list;

public class BaseListWidget2 extends com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget {
    public BaseListWidget2() {
    }

    private Object _listEventListener;

    public BaseListWidget2(android.app.Activity p0, com.taobao.android.searchbaseframe.widget.IWidgetHolder p1, com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter p2, android.view.ViewGroup p3, com.taobao.android.searchbaseframe.widget.ViewSetter p4) {
    }

    public Object addListEventListener(Object p0) {
        return null;
    }

    protected com.taobao.android.searchbaseframe.widget.IWidget createErrorWidget(com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack p0) {
        return null;
    }

    protected com.taobao.android.searchbaseframe.widget.IWidget createFooterWidget(com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack p0) {
        return null;
    }

    protected com.taobao.android.searchbaseframe.widget.IWidget createHeaderWidget(com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack p0) {
        return null;
    }

    protected com.taobao.android.searchbaseframe.widget.IWidget createListFooterWidget(com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack p0) {
        return null;
    }

    protected com.taobao.android.searchbaseframe.widget.IWidget createListHeaderWidget(com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack p0) {
        return null;
    }

    protected com.taobao.android.searchbaseframe.widget.IView createListView() {
        return null;
    }

    protected com.taobao.android.searchbaseframe.widget.IWidget createLoadingWidget(com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack p0) {
        return null;
    }

    public Object getHeaderWidget() {
        return null;
    }

    public androidx.recyclerview.widget.RecyclerView getRecyclerView() {
        return null;
    }

    public Object getSearchCore() {
        return null;
    }

    public Object notifyLoadMore() {
        return null;
    }

    protected void onActivityPause() {
    }

    protected void onActivityResume() {
    }

    public void onCellExposeEnd(int p0, com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean p1, long p2, com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult p3, com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource p4) {
    }

    public void onCellExposeStart(int p0, com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean p1, com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult p2, com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource p3) {
    }

    public void onRecyclerViewBound() {
    }

    protected void onWidgetPause() {
    }

    protected void onWidgetResume() {
    }

    protected com.taobao.android.searchbaseframe.widget.IWidget preinflate(com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack p0) {
        return null;
    }

    public void setListEventListener(Object p0) {
        _listEventListener = p0;
    }
}

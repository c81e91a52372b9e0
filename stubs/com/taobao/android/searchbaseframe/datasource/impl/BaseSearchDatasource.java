package com.taobao.android.searchbaseframe.datasource.impl;

// Stands in for com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource of the search base frame, which the first commit uses but does not hold.
public class BaseSearchDatasource<A, B> {
    public BaseSearchDatasource() {
    }

    private java.util.HashMap _params;
    private final java.util.List<Object> _items = new java.util.ArrayList<>();

    public BaseSearchDatasource(com.taobao.android.searchbaseframe.SCore p0) {
    }

    public void F() {
    }

    protected java.util.Map b(com.taobao.android.searchbaseframe.datasource.param.SearchParam p0) {
        return null;
    }

    public Object c() {
        return null;
    }

    protected com.taobao.android.searchbaseframe.datasource.result.SearchResult d(boolean p0) {
        return null;
    }

    public void destroy() {
    }

    public boolean doNewSearch() {
        return false;
    }

    public boolean doNextPageSearch() {
        return false;
    }

    public void doSilentNewSearch() {
    }

    protected com.taobao.android.searchbaseframe.datasource.result.SearchResult e(Object p0, java.util.Map p1, com.taobao.android.searchbaseframe.datasource.request.SearchRequestAdapter p2, long p3, com.taobao.android.searchbaseframe.track.SearchTimeTrackEvent p4, Object p5) {
        return null;
    }

    public Object getCurrentParam() {
        return null;
    }

    public String getKeyword() {
        return null;
    }

    public boolean getLastSearchResult() {
        return false;
    }

    public Object getLocalDataManager() {
        return null;
    }

    public Object getPageSize() {
        return null;
    }

    public com.taobao.android.searchbaseframe.nx3.bean.TemplateBean getTemplate(String p0) {
        return null;
    }

    public void getTotalSearchResult() {
    }

    public com.taobao.android.searchbaseframe.util.ListStyle getUserListStyle() {
        return null;
    }

    public Object h() {
        return null;
    }

    protected com.taobao.android.searchbaseframe.datasource.LocalDataManager i() {
        return null;
    }

    public boolean isTaskRunning() {
        return false;
    }

    protected com.taobao.android.searchbaseframe.datasource.request.SearchRequestAdapter j() {
        return null;
    }

    protected boolean m(com.taobao.android.searchbaseframe.datasource.result.SearchResult p0, Object p1, long p2, com.taobao.android.searchbaseframe.track.SearchTimeTrackEvent p3) {
        return false;
    }

    public void o(Object p0) {
    }

    public void p(Object p0) {
    }

    public void restoreInstance(android.os.Bundle p0) {
    }

    public void saveInstance(android.os.Bundle p0) {
    }

    public void setParam(String p0, String p1) {
    }

    public void setParams(java.util.HashMap p0) {
        _params = p0;
    }

    public void subscribe(Object p0) {
        if (p0 != null && !_items.contains(p0)) {
            _items.add(p0);
        }
    }

    public void triggerAfter(boolean p0, boolean p1, boolean p2) {
    }

    public void unsubscribe(Object p0) {
        _items.remove(p0);
    }
}

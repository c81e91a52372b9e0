// Stands in for com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.datasource.impl;

public class BaseSearchDatasource<A, B> extends com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource<A, Object, B> {
    public BaseSearchDatasource() {
    }

    private java.util.HashMap _params;
    private Object _userListStyle;

    public BaseSearchDatasource(com.taobao.android.searchbaseframe.SCore p0) {
    }

    public void F() {
    }

    protected java.util.Map b(com.taobao.android.searchbaseframe.datasource.param.SearchParam p0) {
        return null;
    }

    public boolean c() {
        return false;
    }

    protected com.taobao.android.searchbaseframe.datasource.result.SearchResult d(boolean p0) {
        return null;
    }

    public void destroy() {
    }

    public void doSilentNewSearch() {
    }

    protected com.taobao.android.searchbaseframe.datasource.result.SearchResult e(com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource.SearchConfig p0, java.util.Map p1, com.taobao.android.searchbaseframe.datasource.request.SearchRequestAdapter p2, long p3, com.taobao.android.searchbaseframe.track.SearchTimeTrackEvent p4, com.taobao.android.searchbaseframe.datasource.SearchDatasource.CacheProvider p5) {
        return null;
    }

    public com.taobao.android.searchbaseframe.widget.IWidget getCore() {
        return null;
    }

    public com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl getCurrentParam() {
        return null;
    }

    public String getKeyword() {
        return null;
    }

    public Object getLocalDataManager() {
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T> T getPageSize() {
        return null;
    }

    public com.taobao.android.searchbaseframe.nx3.bean.TemplateBean getTemplate(String p0) {
        return null;
    }

    public Object getTrackingPageName() {
        return null;
    }

    public com.taobao.android.searchbaseframe.util.ListStyle getUserListStyle() {
        return _userListStyle instanceof com.taobao.android.searchbaseframe.util.ListStyle ? (com.taobao.android.searchbaseframe.util.ListStyle) _userListStyle : null;
    }

    public String h() {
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

    protected boolean m(com.taobao.android.searchbaseframe.datasource.result.SearchResult p0, com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource.SearchConfig p1, long p2, com.taobao.android.searchbaseframe.track.SearchTimeTrackEvent p3) {
        return false;
    }

    public Object o(Object p0) {
        return null;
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

    public void setUserListStyle(Object p0) {
        _userListStyle = p0;
    }

    public void triggerAfter(boolean p0, boolean p1, boolean p2) {
    }
}

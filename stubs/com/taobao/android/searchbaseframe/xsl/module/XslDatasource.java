package com.taobao.android.searchbaseframe.xsl.module;

// Stands in for com.taobao.android.searchbaseframe.xsl.module.XslDatasource of the search base frame, which the first commit uses but does not hold.
public class XslDatasource {
    public XslDatasource() {
    }

    public void doNewSearch() {
    }

    public void getCurrentTabIndex() {
    }

    public Object getNextPage() {
        return null;
    }

    public Object getTotalSearchResult() {
        return null;
    }

    public boolean hasNextPage() {
        return false;
    }

    public boolean isFirstSearchDone() {
        return false;
    }

    public boolean isJsParamReady() {
        return false;
    }

    public boolean isJsRequestEventFired() {
        return false;
    }

    public boolean isTaskRunning() {
        return false;
    }
}

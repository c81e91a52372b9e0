// Stands in for com.taobao.android.searchbaseframe.xsl.module.XslDatasource of the search base frame.
package com.taobao.android.searchbaseframe.xsl.module;

public class XslDatasource extends com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource {
    public XslDatasource() {
    }

    public XslDatasource(com.taobao.android.searchbaseframe.SCore core) {
        super(core);
    }

    public int getCurrentTabIndex() {
        return 0;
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
}

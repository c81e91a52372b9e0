package com.taobao.android.searchbaseframe.xsl.childpage.event;

public class XslChildPageEvent$RequestDatasourceParams {
    public int tabIndex;

    private XslChildPageEvent$RequestDatasourceParams(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    /**
     * Event payload asking for the request parameters of the given tab before any search can
     * start.
     */
    public static XslChildPageEvent$RequestDatasourceParams create(int tabIndex) {
        return new XslChildPageEvent$RequestDatasourceParams(tabIndex);
    }
}

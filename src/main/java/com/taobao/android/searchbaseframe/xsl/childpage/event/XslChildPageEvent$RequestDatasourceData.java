package com.taobao.android.searchbaseframe.xsl.childpage.event;

public class XslChildPageEvent$RequestDatasourceData {
    public int page;
    public int tabIndex;

    private XslChildPageEvent$RequestDatasourceData(int tabIndex, int page) {
        this.tabIndex = tabIndex;
        this.page = page;
    }

    /**
     * Event payload asking for a data request for one tab; page is the page number, and the
     * presenter always sends 1.
     */
    public static XslChildPageEvent$RequestDatasourceData create(int tabIndex, int page) {
        return new XslChildPageEvent$RequestDatasourceData(tabIndex,page);
    }
}

package com.taobao.android.searchbaseframe.xsl.childpage.event;

public class XslChildPageEvent$ScrollIndexChange {
    public int listHeader;
    public int cell;

    private XslChildPageEvent$ScrollIndexChange() {

    }

    /**
     * Builds the event from both values; neither index is range-checked here.
     */
    public static XslChildPageEvent$ScrollIndexChange create(int listHeader,int cell) {

        XslChildPageEvent$ScrollIndexChange srcParam = new XslChildPageEvent$ScrollIndexChange();
        srcParam.listHeader = listHeader;
        srcParam.cell = cell;

        return srcParam;
    }
}

package com.taobao.android.searchbaseframe.xsl.childpage.event;

public class XslChildPageEvent$TabChanged {
    public String oldTabName;
    public int oldTabIndex;
    public String newTabName;
    public int newTabIndex;

    private XslChildPageEvent$TabChanged(String oldTabName, int oldTabIndex, String newTabName, int newTabIndex) {
        this.oldTabName = oldTabName;
        this.oldTabIndex = oldTabIndex;
        this.newTabName = newTabName;
        this.newTabIndex = newTabIndex;
    }

    /**
     * The argument order (both indices, then both names) differs from the constructor's, so a swap
     * of like-typed arguments compiles silently.
     */
    public static XslChildPageEvent$TabChanged create(int oldTabIndex, int newTabIndex, String oldTabName, String newTabName) {
        return new XslChildPageEvent$TabChanged(oldTabName, oldTabIndex, newTabName, newTabIndex);
    }
}

package com.taobao.android.searchbaseframe.business.srp.childpage.event;

/**
 * Scope event sent after a tab switch. The old values are read before the current datasource
 * changes, and the new ones after.
 */
public class ChildPageEvent$TabChanged {
    public String oldTabName;
    public String oldPageName;
    public String newTabName;
    public String newPageName;

    public static ChildPageEvent$TabChanged create(String oldTabName, String oldPageName, String newTabName, String newPageName) {
        return new ChildPageEvent$TabChanged(oldTabName, oldPageName, newTabName, newPageName);
    }

    private ChildPageEvent$TabChanged(String oldTabName, String oldPageName, String newTabName, String newPageName) {
        this.oldTabName = oldTabName;
        this.oldPageName = oldPageName;
        this.newTabName = newTabName;
        this.newPageName = newPageName;
    }
}

// Stands in for com.taobao.android.searchbaseframe.business.srp.childpage.normal.NormalChildPageWidget of the search base frame.
package com.taobao.android.searchbaseframe.business.srp.childpage.normal;

public class NormalChildPageWidget {
    public NormalChildPageWidget() {
    }

    public void attachToContainer() {
    }

    public void bindWithData(Object p0) {
    }

    public void onHeaderWidgetsChanged() {
    }

    public void onShow() {
    }

    public void reload() {
    }
}

// Stands in for com.taobao.android.searchbaseframe.business.srp.childpage.normal.NormalChildPageWidget of the search base frame, which the first commit uses but does not hold.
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

// Stands in for com.taobao.android.searchbaseframe.widget.b_2 of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.widget;

public class b_2<A, B> {
    public b_2() {
    }

    private boolean _filterVisible;

    public Object H() {
        return null;
    }

    public void detachBrandViewFromContainer(android.view.View p0) {
    }

    public void detachFilterItemView(android.view.View p0) {
    }

    public Object getPresenter() {
        return null;
    }

    public android.view.ViewGroup getView() {
        return null;
    }

    public Object i0(android.app.Activity p0, android.view.ViewGroup p1) {
        return null;
    }

    public void onFilterPanelResumed() {
    }

    public void setFilterVisible(boolean p0) {
        _filterVisible = p0;
    }
}

package com.taobao.android.searchbaseframe.uikit.syncscroll;

// Stands in for com.taobao.android.searchbaseframe.uikit.syncscroll.ShrinkNestedScrollView of the search base frame, which the first commit uses but does not hold.
public class ShrinkNestedScrollView {
    public ShrinkNestedScrollView() {
    }

    private int _backgroundColor;

    public ShrinkNestedScrollView(android.content.Context p0) {
    }

    public Object getHeight() {
        return null;
    }

    public void getLayoutParams() {
    }

    public int getMeasuredHeight() {
        return 0;
    }

    public void setBackgroundColor(int p0) {
        _backgroundColor = p0;
    }

    public void setPadding(int p0, int p1, int p2, int p3) {
    }

    public void stopNestedScroll(int p0) {
    }
}

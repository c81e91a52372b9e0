package com.taobao.android.searchbaseframe.uikit.syncscroll;

// Stands in for com.taobao.android.searchbaseframe.uikit.syncscroll.ShrinkNestedScrollView of the search base frame, which the first commit uses but does not hold.
public class ShrinkNestedScrollView {
    public ShrinkNestedScrollView() {
    }

    private int _backgroundColor;
    private Object _layoutParams;

    public ShrinkNestedScrollView(android.content.Context p0) {
    }

    public int getHeight() {
        return 0;
    }

    public Object getLayoutParams() {
        return _layoutParams;
    }

    public int getMeasuredHeight() {
        return 0;
    }

    public void setBackgroundColor(int p0) {
        _backgroundColor = p0;
    }

    public void setLayoutParams(Object p0) {
        _layoutParams = p0;
    }

    public Object setPadding(int p0, int p1, int p2, int p3) {
        return null;
    }

    public void stopNestedScroll(int p0) {
    }
}

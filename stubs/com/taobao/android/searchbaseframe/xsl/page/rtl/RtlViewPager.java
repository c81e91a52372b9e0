package com.taobao.android.searchbaseframe.xsl.page.rtl;

// Stands in for com.taobao.android.searchbaseframe.xsl.page.rtl.RtlViewPager of the search base frame, which the first commit uses but does not hold.
public class RtlViewPager {
    public RtlViewPager() {
    }

    private Object _adapter;
    private boolean _dragEnabled;
    private Object _layoutParams;
    private int _offscreenPageLimit;
    private final java.util.List<Object> _items = new java.util.ArrayList<>();

    public RtlViewPager(android.content.Context p0) {
    }

    public void addOnPageChangeListener(Object p0) {
        if (p0 != null && !_items.contains(p0)) {
            _items.add(p0);
        }
    }

    public Object getHeight() {
        return null;
    }

    public Object getMeasuredHeight() {
        return null;
    }

    public void removeAllViews() {
    }

    public void requestLayout() {
    }

    public void setAdapter(Object p0) {
        _adapter = p0;
    }

    public void setCurrentItem(int p0, boolean p1) {
    }

    public void setDragEnabled(boolean p0) {
        _dragEnabled = p0;
    }

    public void setLayoutParams(Object p0) {
        _layoutParams = p0;
    }

    public void setOffscreenPageLimit(int p0) {
        _offscreenPageLimit = p0;
    }
}

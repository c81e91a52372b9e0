package com.taobao.android.searchbaseframe.business.srp.list.uikit;

// Stands in for com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView of the search base frame, which the first commit uses but does not hold.
public class PartnerRecyclerView {
    public PartnerRecyclerView() {
    }

    private Object _layoutParams;
    private int _overScrollMode;
    private final java.util.List<Object> _items = new java.util.ArrayList<>();

    public static class ListEventListener {
    }
    public static class ViewHolder {
    }
    public PartnerRecyclerView(android.app.Activity p0) {
    }
    public PartnerRecyclerView(android.app.Activity p0, int p1) {
    }
    public PartnerRecyclerView(android.content.Context p0, android.util.AttributeSet p1, int p2) {
    }

    public void addOnScrollListener(Object p0) {
        if (p0 != null && !_items.contains(p0)) {
            _items.add(p0);
        }
    }

    public boolean canScrollVertically(int p0) {
        return false;
    }

    public boolean dispatchTouchEvent(android.view.MotionEvent p0) {
        return false;
    }

    public void enableAnimation() {
    }

    public boolean fling(int p0, int p1) {
        return false;
    }

    public Object getDefaultItemAnimator() {
        return null;
    }

    public Object getFooterFrame() {
        return null;
    }

    public Object getHeaderViewsCount() {
        return null;
    }

    public Object getParent() {
        return null;
    }

    public Object getTotalScrollOffset() {
        return null;
    }

    public boolean isAttachedToWindow() {
        return false;
    }

    public void requestDisallowInterceptTouchEvent(boolean p0) {
    }

    public void scrollBy(int p0, int p1) {
    }

    public void scrollToPosition(int p0) {
    }

    public Object setFlingFactor(float p0) {
        return null;
    }

    public void setLayoutParams(Object p0) {
        _layoutParams = p0;
    }

    public void setOverScrollMode(int p0) {
        _overScrollMode = p0;
    }

    public Object setPreRequestCellThreshold(int p0) {
        return null;
    }

    public Object setTriggerScrollDistance(int p0) {
        return null;
    }

    public void stopScroll() {
    }
}

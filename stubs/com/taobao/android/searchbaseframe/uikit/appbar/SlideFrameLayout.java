package com.taobao.android.searchbaseframe.uikit.appbar;

// Stands in for com.taobao.android.searchbaseframe.uikit.appbar.SlideFrameLayout of the search base frame, which the first commit uses but does not hold.
public class SlideFrameLayout {
    public SlideFrameLayout() {
    }

    private int _offset;
    private boolean _standaloneSearchBar;
    private int _stayOnScreenLevel;
    private int _translationY;
    private boolean _willNotDraw;
    private final java.util.List<Object> _items = new java.util.ArrayList<>();

    public static class AppBarMoveListner {
    }
    public static class LayoutParams {
    }
    public SlideFrameLayout(android.content.Context p0, android.util.AttributeSet p1) {
    }

    public void addOnLayoutChangeListener(Object p0) {
        if (p0 != null && !_items.contains(p0)) {
            _items.add(p0);
        }
    }

    public void animateToOffset(int p0) {
    }

    protected boolean checkLayoutParams(Object p0) {
        return false;
    }

    protected Object copySlideParams(Object p0) {
        return null;
    }

    protected Object createDefaultSlideParams() {
        return null;
    }

    public Object createSlideParams(android.util.AttributeSet p0) {
        return null;
    }

    public Object findViewById(int p0) {
        return null;
    }

    protected Object generateDefaultLayoutParams() {
        return null;
    }

    protected Object generateLayoutParams(android.util.AttributeSet p0) {
        return null;
    }

    public Object getBottom() {
        return null;
    }

    public android.view.View getChildAt(int p0) {
        return null;
    }

    public int getChildCount() {
        return 0;
    }

    public Object getContext() {
        return null;
    }

    public int getCurrentOffset() {
        return 0;
    }

    public int getLevelOffset(int p0) {
        return 0;
    }

    protected int getMinFlyScrollOffset() {
        return 0;
    }

    public Object getParent() {
        return null;
    }

    public Object invalidate() {
        return null;
    }

    public boolean isAnimating() {
        return false;
    }

    protected void onDraw(android.graphics.Canvas p0) {
    }

    protected void onSlideStarted() {
    }

    protected void onSlideStopped() {
    }

    protected void scrollPartnerBy(int p0) {
    }

    public Object setElevation(int p0) {
        return null;
    }

    public void setOffset(int p0) {
        _offset = p0;
    }

    public void setStandaloneSearchBar(boolean p0) {
        _standaloneSearchBar = p0;
    }

    public void setStayOnScreenLevel(int p0) {
        _stayOnScreenLevel = p0;
    }

    public void setTranslationY(int p0) {
        _translationY = p0;
    }

    public void setWillNotDraw(boolean p0) {
        _willNotDraw = p0;
    }

    protected void settle() {
    }
}

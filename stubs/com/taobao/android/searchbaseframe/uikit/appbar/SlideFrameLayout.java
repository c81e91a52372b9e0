// Stands in for com.taobao.android.searchbaseframe.uikit.appbar.SlideFrameLayout of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.uikit.appbar;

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

    protected boolean checkLayoutParams(android.view.ViewGroup.LayoutParams p0) {
        return false;
    }

    protected com.taobao.android.searchbaseframe.uikit.appbar.SlideFrameLayout.LayoutParams copySlideParams(android.view.ViewGroup.LayoutParams p0) {
        return null;
    }

    protected com.taobao.android.searchbaseframe.uikit.appbar.SlideFrameLayout.LayoutParams createDefaultSlideParams() {
        return null;
    }

    public com.taobao.android.searchbaseframe.uikit.appbar.SlideFrameLayout.LayoutParams createSlideParams(android.util.AttributeSet p0) {
        return null;
    }

    public android.widget.FrameLayout findViewById(int p0) {
        return null;
    }

    protected android.widget.FrameLayout.LayoutParams generateDefaultLayoutParams() {
        return null;
    }

    protected android.view.ViewGroup.LayoutParams generateLayoutParams(android.view.ViewGroup.LayoutParams p0) {
        return null;
    }

    public int getBottom() {
        return 0;
    }

    public android.view.View getChildAt(int p0) {
        return null;
    }

    public int getChildCount() {
        return 0;
    }

    public android.content.Context getContext() {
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

    public com.taobao.android.searchbaseframe.widget.IWidgetHolder getParent() {
        return null;
    }

    public Object getTranslationY() {
        return _translationY;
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

    public Object setAppBarMoveListner(Object p0) {
        return null;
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

// Stands in for com.taobao.android.searchbaseframe.uikit.TabLayout of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.uikit;

public class TabLayout extends android.widget.HorizontalScrollView {
    public TabLayout(android.content.Context context) {
        super(context);
    }

    public TabLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private int _tabMinWidth;
    private int _tabMode;
    private androidx.viewpager.widget.ViewPager _upWithViewPager;
    private final java.util.List<Object> _items = new java.util.ArrayList<>();

    public interface OnTabSelectedListener {
    }
    public static class Tab {
    }

    public void addOnTabSelectedListener(Object p0) {
        if (p0 != null && !_items.contains(p0)) {
            _items.add(p0);
        }
    }

    public com.taobao.android.searchbaseframe.uikit.TabLayout.Tab getTabAt(int p0) {
        return null;
    }

    public Object getTabCount() {
        return null;
    }

    public void setTabMinWidth(int p0) {
        _tabMinWidth = p0;
    }

    public void setTabMode(int p0) {
        _tabMode = p0;
    }

    public void setupWithViewPager(androidx.viewpager.widget.ViewPager p0) {
        _upWithViewPager = p0;
    }
}

// Stands in for com.taobao.android.searchbaseframe.xsl.page.rtl.RtlViewPager of the search base frame.
package com.taobao.android.searchbaseframe.xsl.page.rtl;

public class RtlViewPager extends androidx.viewpager.widget.ViewPager {
    public RtlViewPager(android.content.Context context) {
        super(context);
    }

    public RtlViewPager(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean _dragEnabled;

    public void setDragEnabled(boolean dragEnabled) {
        _dragEnabled = dragEnabled;
    }
}

// Stands in for com.taobao.android.searchbaseframe.uikit.syncscroll.ShrinkNestedScrollView of the search base frame.
package com.taobao.android.searchbaseframe.uikit.syncscroll;

public class ShrinkNestedScrollView extends androidx.core.widget.NestedScrollView {
    public ShrinkNestedScrollView(android.content.Context context) {
        super(context);
    }

    public ShrinkNestedScrollView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public ShrinkNestedScrollView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

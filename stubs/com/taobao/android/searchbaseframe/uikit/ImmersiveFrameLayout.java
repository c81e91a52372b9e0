// Stands in for com.taobao.android.searchbaseframe.uikit.ImmersiveFrameLayout of the search base frame.
package com.taobao.android.searchbaseframe.uikit;

public class ImmersiveFrameLayout extends android.widget.FrameLayout {
    public ImmersiveFrameLayout(android.content.Context context) {
        super(context);
    }

    public ImmersiveFrameLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public ImmersiveFrameLayout(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

package com.zalnotra.android.widgets.ui;

public class SwipeMenuLayout extends android.widget.FrameLayout {
    public SwipeMenuLayout(android.content.Context context) {
        super(context);
    }

    public SwipeMenuLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuLayout(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

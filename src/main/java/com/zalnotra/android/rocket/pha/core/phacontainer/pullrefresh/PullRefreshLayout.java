package com.zalnotra.android.rocket.pha.core.phacontainer.pullrefresh;

public class PullRefreshLayout extends android.widget.FrameLayout {
    public PullRefreshLayout(android.content.Context context) {
        super(context);
    }

    public PullRefreshLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public PullRefreshLayout(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

package com.zalnotra.android.uikit.view;

public class LazLoadingBar extends android.widget.FrameLayout {
    public LazLoadingBar(android.content.Context context) {
        super(context);
    }

    public LazLoadingBar(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public LazLoadingBar(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

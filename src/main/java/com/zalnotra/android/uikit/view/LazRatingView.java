package com.zalnotra.android.uikit.view;

public class LazRatingView extends android.widget.FrameLayout {
    public LazRatingView(android.content.Context context) {
        super(context);
    }

    public LazRatingView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public LazRatingView(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

package com.zalnotra.android.uikit.view;

public class PdpRatingView extends android.widget.FrameLayout {
    public PdpRatingView(android.content.Context context) {
        super(context);
    }

    public PdpRatingView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public PdpRatingView(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

package com.zalnotra.android.uikit.view;

public class BaseImageView extends android.widget.ImageView {
    public BaseImageView(android.content.Context context) {
        super(context);
    }

    public BaseImageView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseImageView(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

package com.zalnotra.android.chameleon.view;

public class CommonDinamicImageView extends android.widget.ImageView {
    public CommonDinamicImageView(android.content.Context context) {
        super(context);
    }

    public CommonDinamicImageView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonDinamicImageView(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

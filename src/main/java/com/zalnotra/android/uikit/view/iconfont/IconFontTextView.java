package com.zalnotra.android.uikit.view.iconfont;

public class IconFontTextView extends android.widget.TextView {
    public IconFontTextView(android.content.Context context) {
        super(context);
    }

    public IconFontTextView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public IconFontTextView(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

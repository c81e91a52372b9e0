package com.zalnotra.aios.base.dinamic;

public class DxItemView extends android.widget.FrameLayout {
    public DxItemView(android.content.Context context) {
        super(context);
    }

    public DxItemView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public DxItemView(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

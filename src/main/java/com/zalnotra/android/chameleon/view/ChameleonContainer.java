package com.zalnotra.android.chameleon.view;

public class ChameleonContainer extends android.widget.FrameLayout {
    public ChameleonContainer(android.content.Context context) {
        super(context);
    }

    public ChameleonContainer(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public ChameleonContainer(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public interface RenderListener {
    }
    public static class RenderResult {
    }
    public static class a_2 {
    }
}

// Stands in for com.taobao.android.pissarro.crop.view.PissarroCropView of the Pissarro photo picker SDK, which the first commit uses but does not hold.
package com.taobao.android.pissarro.crop.view;

public class PissarroCropView extends android.widget.FrameLayout {
    public PissarroCropView(android.content.Context context) {
        super(context);
    }

    public PissarroCropView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public PissarroCropView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Object getCropImageView() {
        return null;
    }

    public android.graphics.Bitmap getCroppedBitmap() {
        return null;
    }

    public Object getOverlayView() {
        return null;
    }

    public void reset() {
    }

    public void rotate() {
    }
}

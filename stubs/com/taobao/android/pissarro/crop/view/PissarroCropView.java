// Stands in for com.taobao.android.pissarro.crop.view.PissarroCropView of the Pissarro photo picker SDK, which the first commit uses but does not hold.
package com.taobao.android.pissarro.crop.view;

public class PissarroCropView {
    public PissarroCropView() {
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

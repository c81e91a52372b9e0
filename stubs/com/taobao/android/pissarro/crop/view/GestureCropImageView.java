// Stands in for the Pissarro crop view's image view: keeps the image to crop, its rotation and the target aspect ratio.
package com.taobao.android.pissarro.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class GestureCropImageView extends ImageView {
    private Bitmap sourceBitmap;
    private float targetAspectRatio;
    private boolean wrapCropBounds = true;
    private int rotationDegrees;

    public GestureCropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        sourceBitmap = bm;
        super.setImageBitmap(bm);
    }

    public Bitmap getSourceBitmap() {
        return sourceBitmap;
    }

    /** width / height of the crop; 0 or less for none. */
    public void setTargetAspectRatio(float ratio) {
        targetAspectRatio = ratio;
    }

    public float getTargetAspectRatio() {
        return targetAspectRatio;
    }

    public void setImageToWrapCropBounds(boolean wrap) {
        wrapCropBounds = wrap;
    }

    public boolean isImageToWrapCropBounds() {
        return wrapCropBounds;
    }

    void setRotationDegrees(int degrees) {
        rotationDegrees = ((degrees % 360) + 360) % 360;
        setRotation(rotationDegrees);
    }

    int getRotationDegrees() {
        return rotationDegrees;
    }
}

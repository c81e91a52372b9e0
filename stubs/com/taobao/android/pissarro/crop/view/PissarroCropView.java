// Stands in for com.taobao.android.pissarro.crop.view.PissarroCropView of the Pissarro photo picker SDK: shows the
// image (GestureCropImageView) under a crop frame (OverlayView); the crop is the largest centred area of the
// target aspect ratio (free style: the whole image), after the rotations asked for. No touch gestures here.
package com.taobao.android.pissarro.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PissarroCropView extends FrameLayout {
    private GestureCropImageView cropImageView;
    private OverlayView overlayView;

    public PissarroCropView(Context context) {
        super(context);
        init(context);
    }

    public PissarroCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PissarroCropView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        cropImageView = new GestureCropImageView(context);
        overlayView = new OverlayView(context);
        addView(cropImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(overlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public GestureCropImageView getCropImageView() {
        return cropImageView;
    }

    public OverlayView getOverlayView() {
        return overlayView;
    }

    /** The crop of the shown image, or null when there is none. */
    public Bitmap getCroppedBitmap() {
        Bitmap source = cropImageView.getSourceBitmap();
        if (source == null) {
            return null;
        }
        Bitmap rotated = source;
        if (cropImageView.getRotationDegrees() % 360 != 0) {
            Matrix m = new Matrix();
            m.postRotate(cropImageView.getRotationDegrees());
            rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
        }
        float ratio = cropImageView.getTargetAspectRatio();
        int w = rotated.getWidth();
        int h = rotated.getHeight();
        if (ratio <= 0 || overlayView.getFreestyleCropMode() != 0) {
            return rotated;
        }
        int cw = w;
        int ch = Math.round(w / ratio);
        if (ch > h) {
            ch = h;
            cw = Math.round(h * ratio);
        }
        return Bitmap.createBitmap(rotated, (w - cw) / 2, (h - ch) / 2, Math.max(1, cw), Math.max(1, ch));
    }

    /** Back to the image as given (no rotation). */
    public void reset() {
        cropImageView.setRotationDegrees(0);
    }

    /** Turns the image by 90 degrees clockwise. */
    public void rotate() {
        cropImageView.setRotationDegrees(cropImageView.getRotationDegrees() + 90);
    }
}

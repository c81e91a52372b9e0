/*
 * Shows a remote image cropped one of two ways: any type but 1 uses CENTER_CROP, while type 1 uses
 * a MATRIX scale type whose matrix is rebuilt whenever the frame or the drawable changes, since it
 * depends on both sizes.
 */
package com.zalnotra.android.homepage.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zalnotra.android.uikit.view.image.TUrlImageView;

/**
 * Home page background image. Type 0 crops around the centre (CENTER_CROP); type 1 scales the
 * image to fill the width and keeps its top edge, cutting off what overflows at the bottom.
 */
public class HPCropImageView extends TUrlImageView {
    private int type;

    public HPCropImageView(Context context) {
        super(context);
    }

    public HPCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HPCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setType(int type) {
        this.type = type;
        if (type == 1) {
            setScaleType(ScaleType.MATRIX);
            // Before layout or before an image arrives this does nothing; setFrame and
            // setImageDrawable apply it again later.
            applyTopCrop();
        } else {
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    public int getType() {
        return type;
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        if (type == 1) {
            applyTopCrop();
        }
        return changed;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (type == 1) {
            applyTopCrop();
        }
    }

    private void applyTopCrop() {
        Drawable d = getDrawable();
        int viewW = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewH = getHeight() - getPaddingTop() - getPaddingBottom();
        // Skips while the view has no size, no drawable or a drawable with no intrinsic size,
        // which also avoids dividing by zero below.
        if (d == null || viewW <= 0 || viewH <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // Example: a 1080x600 content area and a 750x1000 image give max(1.44, 0.6) = 1.44, so the
        // image becomes 1080x1440, its x offset is (1080 - 1080) / 2 = 0, its top stays and the
        // lower 840 px are cut.
        float scale = Math.max((float) viewW / d.getIntrinsicWidth(), (float) viewH / d.getIntrinsicHeight());
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        m.postTranslate((viewW - d.getIntrinsicWidth() * scale) / 2f, 0f);
        setImageMatrix(m);
    }
}

package com.zalnotra.android.videoproduction.utils;

import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * Shapes the thumbnails of video production: rounded corners and a border around the image.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    /**
     * Rounds the view's corners and draws a border over it.
     *
     * @param view        the image view
     * @param radiusDp    the corner radius, in dp (0: square)
     * @param borderColor the border color (transparent: no visible border)
     * @param borderDp    the border width, in dp (0: no border)
     */
    public static void setImageShapeFeatureInFloat(ImageView view, float radiusDp, int borderColor, float borderDp) {
        if (view == null) {
            return;
        }
        // Sizes come in dp; at density 3, a 4 dp radius becomes 12 px.
        float density = view.getResources().getDisplayMetrics().density;
        final float radius = radiusDp * density;
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // Reads the view size at each outline request, so the rounding follows later
                // resizes.
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        // A zero radius turns clipping off, so a square view keeps drawing outside its outline.
        view.setClipToOutline(radius > 0);
        if (borderDp > 0) {
            GradientDrawable border = new GradientDrawable();
            border.setShape(GradientDrawable.RECTANGLE);
            border.setCornerRadius(radius);
            // Transparent fill, so only the stroke covers the image.
            border.setColor(0);
            // At least 1 px once a border is asked for: 0.2 dp at density 2 rounds to 0 and is
            // raised to 1.
            border.setStroke(Math.max(1, Math.round(borderDp * density)), borderColor);
            view.setForeground(border);
        } else {
            view.setForeground(null);
        }
    }
}

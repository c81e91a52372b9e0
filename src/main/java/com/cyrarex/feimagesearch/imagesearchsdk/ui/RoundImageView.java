/*
 * Attaches a rounded-rectangle feature to the image view when it is built, so each instance draws
 * with the same corner radius on all four corners.
 */
package com.cyrarex.feimagesearch.imagesearchsdk.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.zalnotra.android.uikit.features.RoundRectFeature;
import com.zalnotra.android.uikit.view.image.TUrlImageView;

/** A network image with rounded corners (6dp), as the photo wall shows its pictures. */
public class RoundImageView extends TUrlImageView {

    private static final float RADIUS_DP = 6f;

    public RoundImageView(Context context) {
        // Views made in code pass no attributes and get the same corner setup.
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts dp to px by screen density, so at 3.0, 6dp gives 18px.
        float radius = RADIUS_DP * context.getResources().getDisplayMetrics().density;
        RoundRectFeature feature = new RoundRectFeature();
        feature.enable();
        feature.setRadius(radius, radius, radius, radius);
        addFeature(feature);
    }
}

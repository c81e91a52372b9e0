package com.zalnotra.android.uikit.features;

/**
 * A rounded-rectangle clip for its host (see ShapeFeature), switched on with enable(); reset()
 * takes the corners and the stroke away again.
 */
public class RoundRectFeature extends ShapeFeature {
    /**
     * Starts on, so the feature clips and strokes as soon as it is added.
     */
    private boolean enabled = true;

    public void enable() {
        enabled = true;
        invalidateHost();
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Clears the radii and the stroke through prepare(); the enabled flag stays as it is.
     */
    public void reset() {
        prepare();
    }

    public void setRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        setRadii(topLeft, topRight, bottomRight, bottomLeft);
    }

    @Override
    public void beforeDraw(android.graphics.Canvas canvas) {
        // While disabled, neither the clip nor the stroke is drawn.
        if (enabled) {
            super.beforeDraw(canvas);
        }
    }

    @Override
    public void afterDraw(android.graphics.Canvas canvas) {
        if (enabled) {
            super.afterDraw(canvas);
        }
    }
}

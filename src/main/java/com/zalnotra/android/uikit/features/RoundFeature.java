package com.zalnotra.android.uikit.features;

/** Clips its host to a circle (an oval when the host is not square). */
public class RoundFeature extends ShapeFeature {
    @Override
    protected void rebuild() {
        if (mHost != null) {
            // Half the shorter side: a 200x100 host gets radius 50 on every corner.
            float r = Math.min(mHost.getWidth(), mHost.getHeight()) / 2f;
            java.util.Arrays.fill(radii, r);
        }
        super.rebuild();
    }
}

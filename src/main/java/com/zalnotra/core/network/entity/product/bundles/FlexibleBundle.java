/*
 * Bundle subclass that can report whether its type tag is FLEXIBLE.
 */
package com.zalnotra.core.network.entity.product.bundles;

public class FlexibleBundle extends AbsBundle {
    public boolean isFlexible() {
        // equals is called on the constant, so a null bundleType gives false instead of throwing.
        return BundleType.FLEXIBLE.equals(bundleType);
    }
}

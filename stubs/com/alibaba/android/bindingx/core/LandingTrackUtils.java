// Stands in for com.alibaba.android.bindingx.core.LandingTrackUtils of an outside SDK, which the first commit uses but does not hold.
package com.alibaba.android.bindingx.core;

public class LandingTrackUtils {
    public LandingTrackUtils() {
    }
}

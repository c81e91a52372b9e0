// Stands in for com.alibaba.android.bindingx.core.LandingTrackUtils of an outside SDK.
package com.alibaba.android.bindingx.core;

public class LandingTrackUtils {
    public LandingTrackUtils() {
    }
}

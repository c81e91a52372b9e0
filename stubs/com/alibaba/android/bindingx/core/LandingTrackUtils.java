package com.alibaba.android.bindingx.core;

// Stands in for com.alibaba.android.bindingx.core.LandingTrackUtils of an outside SDK, which the first commit uses but does not hold.
public class LandingTrackUtils {
    public LandingTrackUtils() {
    }
}

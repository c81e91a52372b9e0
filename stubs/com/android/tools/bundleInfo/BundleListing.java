package com.android.tools.bundleInfo;

// Stands in for com.android.tools.bundleInfo.BundleListing of an outside SDK, which the first commit uses but does not hold.
public class BundleListing {
    public BundleListing() {
    }
}

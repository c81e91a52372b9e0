// Stands in for com.android.tools.bundleInfo.BundleListing of an outside SDK, which the first commit uses but does not hold.
package com.android.tools.bundleInfo;

public class BundleListing {
    public BundleListing() {
    }
}

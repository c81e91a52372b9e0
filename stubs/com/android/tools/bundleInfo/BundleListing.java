// Stands in for com.android.tools.bundleInfo.BundleListing of an outside SDK: the bundles of the app by name; this
// build has no split APKs, so it lists none unless one is added.
package com.android.tools.bundleInfo;

import java.util.LinkedHashMap;

public class BundleListing {
    /** One bundle: its feature name and whether it is a dynamic feature module. */
    public static class BundleInfo {
        public String featureName;
        public boolean dynamicFeature;
    }

    private final LinkedHashMap<String, BundleInfo> bundles = new LinkedHashMap<>();

    public BundleListing() {
    }

    public LinkedHashMap<String, BundleInfo> getBundles() {
        return bundles;
    }
}

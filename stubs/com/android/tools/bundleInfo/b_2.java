// Stands in for com.android.tools.bundleInfo.b_2 of an outside SDK. Here it is the bundle-info holder: this build
// has no split APKs and lists no dynamic feature.
package com.android.tools.bundleInfo;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    private final BundleListing listing = new BundleListing();

    public b_2() {
    }

    /** The bundle listing of the app. */
    public BundleListing a() {
        return listing;
    }

    /** The shared bundle info. */
    public static b_2 c() {
        return INSTANCE;
    }

    /** Whether split install is in use: never, without split APKs. */
    public boolean b() {
        return false;
    }

    /** Whether the name is a dynamic feature of the bundle listing: none is listed. */
    public boolean d(String featureName) {
        return false;
    }
}

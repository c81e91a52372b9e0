// Stands in for com.android.alibaba.ip.PatchInstaller of the hot-patch runtime.
package com.android.alibaba.ip;

public class PatchInstaller {
    public PatchInstaller() {
    }

    public static boolean installLibraries(String p0, String p1, String p2) {
        return false;
    }

    public static void installResources(android.content.Context p0, String p1) {
    }
}

// Stands in for com.android.alibaba.ip.server.ApplicationPatch of the hot-patch runtime, which the first commit uses but does not hold.
package com.android.alibaba.ip.server;

public class ApplicationPatch {
    public ApplicationPatch() {
    }

    public static class ApplicationPatchWrapper {
    }
    public Object data;
    public Object patchVersion;
    public Object path;

    @SuppressWarnings("unchecked")
    public static <T> T readPatches(String p0, java.util.zip.ZipFile p1, java.util.zip.ZipEntry p2, java.util.zip.ZipEntry p3, int p4) {
        return null;
    }
}

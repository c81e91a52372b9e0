// Stands in for com.android.alibaba.ip.server.ApplicationPatch of the hot-patch runtime.
package com.android.alibaba.ip.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ApplicationPatch {
    public ApplicationPatch() {
    }

    /** The resource part and the dex part read from one patch file (either may be null). */
    public static class ApplicationPatchWrapper {
        public ApplicationPatch resPatch;
        public ApplicationPatch dexPatch;
    }

    /** The entry's bytes. */
    public byte[] data;
    public int patchVersion;
    /** The patch file the entry was read from. */
    public String path;

    /** Reads the resource and dex entries of the patch file at path. */
    public static ApplicationPatchWrapper readPatches(String path, ZipFile zipFile, ZipEntry resEntry, ZipEntry dexEntry,
                                                      int patchVersion) throws IOException {
        ApplicationPatchWrapper wrapper = new ApplicationPatchWrapper();
        if (resEntry != null) {
            wrapper.resPatch = read(path, zipFile, resEntry, patchVersion);
        }
        if (dexEntry != null) {
            wrapper.dexPatch = read(path, zipFile, dexEntry, patchVersion);
        }
        return wrapper;
    }

    private static ApplicationPatch read(String path, ZipFile zipFile, ZipEntry entry, int patchVersion) throws IOException {
        ApplicationPatch patch = new ApplicationPatch();
        patch.path = path;
        patch.patchVersion = patchVersion;
        try (InputStream in = zipFile.getInputStream(entry)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            patch.data = out.toByteArray();
        }
        return patch;
    }
}

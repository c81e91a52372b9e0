package com.zalnotra.android.videoproduction.tixel.io;

import java.io.File;
import java.util.ArrayList;

/** File helpers of the content cache. */
public final class FileSupport {

    private FileSupport() {
    }

    /**
     * The child named suffix of each directory (the directory itself for an empty suffix); null
     * entries (an unmounted storage) are left out.
     */
    public static File[] addSuffix(File[] dirs, String suffix) {
        ArrayList<File> list = new ArrayList<>();
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir == null) {
                    continue;
                }
                // The input order is kept, so a caller taking the first usable directory still
                // prefers the earlier storage.
                list.add(suffix == null || suffix.isEmpty() ? dir : new File(dir, suffix));
            }
        }
        return list.toArray(new File[0]);
    }
}

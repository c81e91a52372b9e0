// Stand-in for the UC safe-mode SDK's file helper (com.uc.sdk.safemode.utils.a_2, obfuscated name kept): deletes
// the named files and folders found anywhere below a folder.
package com.uc.sdk.safemode.utils;

import java.io.File;
import java.util.List;

public interface a_2 {

    /** The SDK's flag constant; no flag is set here. */
    int b = 0;

    /** Deletes every file or folder below dir (at any depth) whose name is in names. */
    static void a(List<String> names, File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (names.contains(child.getName())) {
                deleteTree(child);
            } else if (child.isDirectory()) {
                a(names, child);
            }
        }
    }

    static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}

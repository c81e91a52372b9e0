package com.zalnotra.android.videoproduction.tixel.dlc;

import androidx.annotation.Nullable;

import java.io.File;

/**
 * Where the content cache keeps its files: the first usable of the given directories, one
 * sub-directory per content type, one entry per content id and url.
 */
public class DefaultCacheStorage {

    private final File[] dirs;

    public DefaultCacheStorage(File[] dirs) {
        // Null dirs leave the list empty, and getRoot() then always returns null.
        this.dirs = dirs != null ? dirs : new File[0];
    }

    @Nullable
    public File getRoot() {
        for (File dir : dirs) {
            // Order matters: a later directory is used only when every earlier one is null or
            // cannot be created.
            if (dir != null && (dir.isDirectory() || dir.mkdirs())) {
                return dir;
            }
        }
        return null;
    }

    /** The path of the entry of that content, whether it exists or not; null without storage. */
    @Nullable
    public File getPath(int type, String tid, String url) {
        File root = getRoot();
        if (root == null) {
            return null;
        }
        // For tid "a1" and a url hashing to 255 the name is "a1_ff" under root/<type>; a null url
        // gives "a1_0", a negative hash eight hex digits.
        String name = tid + "_" + Integer.toHexString(url == null ? 0 : url.hashCode());
        return new File(new File(root, String.valueOf(type)), name);
    }
}

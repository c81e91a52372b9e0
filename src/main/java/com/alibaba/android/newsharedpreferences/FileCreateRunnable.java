/*
 * Creates the file at the impl's filePath if it does not exist yet, ignoring any failure, so a
 * later write finds the file present.
 */
package com.alibaba.android.newsharedpreferences;

import java.io.File;

final class FileCreateRunnable implements Runnable {

    FileCreateRunnable(SharedPreferencesNewImpl impl) {
        this.impl = impl;
    }

    @Override
    public final void run() {
        try {
            File file = new File(impl.filePath);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception ignore) {
        }
    }

    final SharedPreferencesNewImpl impl;
}

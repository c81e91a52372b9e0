package com.zalnotra.android.provider.uploader;

import android.app.Application;
import android.util.Log;

import com.uploader.export.g_2;

/**
 * Sets up the file uploader once the video module asks for it. The uploader service reports
 * itself ready without configuration here, so there is nothing more to pass it.
 */
public class UploaderInitializer {

    public static void init(Application application) {
        // Only logs the readiness flag and never configures the uploader. Calling it again only
        // logs again.
        Log.i("UploaderInitializer", "uploader ready: " + g_2.a().isInitialized());
    }
}

package com.zalnotra.android.appbundle.activity;

/**
 * Told when the feature a BundleDownloadFragment downloads is installed.
 */
public interface BundleDownloadCallback {
    /**
     * Called from BundleDownloadFragment.downloadSuccess, on the main thread.
     */
    void onSuccess();
}

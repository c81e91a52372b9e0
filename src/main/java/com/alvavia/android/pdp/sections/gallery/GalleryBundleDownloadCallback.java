/*
 * Reacts to a finished bundle download by setting up the gallery adapter's video SDK and then
 * starting its first video. Progress and error reports are ignored, and getContext supplies no
 * activity.
 */
package com.alvavia.android.pdp.sections.gallery;

import android.app.Activity;

import com.zalnotra.android.appbundle.download.DownloadCallback;

final class GalleryBundleDownloadCallback implements DownloadCallback {
    final GalleryPagerAdapter adapter;

    GalleryBundleDownloadCallback(GalleryPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final Activity getContext() {
        return null;
    }

    @Override
    public final void onProgress(String bundle, int progress) {
    }

    @Override
    public final void onSuccess(String bundle) {
        // Any exception from either step is swallowed.
        try {
            GalleryPagerAdapter.initVideoSdk(adapter);
            adapter.onFirstVideoPlay();
        } catch (Exception unused) {
        }
    }

    @Override
    public final void onError(String bundle, int errorCode, String errorMsg) {
    }
}

/*
 * Starts at most one install of the mrvandroid_payment_ocr feature module per process. It does so
 * only when the add-card OCR experiment is on, an activity is given, and ChameleonDimens does not
 * already report the feature enabled.
 */
package com.alvavia.android.payment.utils;

import android.app.Activity;

import com.zalnotra.android.appbundle.download.DownloadCallback;
import com.zalnotra.android.appbundle.download.FeatureManager;
import com.zalnotra.android.chameleon.ChameleonDimens;

public final class OcrBundleDownloader {

    /**
     * Set before install and never reset here, so every later call returns early, whether the
     * first install succeeds or fails.
     */
    public static boolean isDownloading = false;
    /**
     * download ocr bundle
     */
    public static void downloadOcrBundle(Activity activity) {
        if (!ScreenUtils2.isAddCardOcrEnabled())
            return;

        if (isDownloading)
            return;

        if (activity == null)
            return;

        boolean featureEnabled = ChameleonDimens.isFeatureEnabled("mrvandroid_payment_ocr");
        if (featureEnabled)
            return;

        isDownloading = true;

        // The callback only supplies the activity as context; progress, errors and success are all
        // ignored.
        DownloadCallback callback = new DownloadCallback() {
            @Override
            public Activity getContext() {
                return activity;
            }

            @Override
            public void onProgress(String featureId, int progress) {

            }

            @Override
            public void onError(String featureId, int errorCode, String errorMsg) {

            }

            @Override
            public void onSuccess(String featureId) {

            }
        };
        FeatureManager.getInstance().install(callback, "mrvandroid_payment_ocr");

    }
}

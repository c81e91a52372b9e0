package com.zalnotra.android.updater.google;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;

/**
 * Follows the download of a flexible in-app update for a GoogleUpdater (activity). Once the
 * download is done the user is asked to restart through UpdateRestartDialog, whose answer comes
 * back through a RestartCallback. With no in-app update service in this build, no download is
 * ever reported.
 */
final class DownloadStateListener {
    private static final String TAG = "GoogleUpdater";

    final GoogleUpdater activity;

    DownloadStateListener(GoogleUpdater activity) {
        this.activity = activity;
    }

    /**
     * The restart dialog's callback. Confirm is handled by ConfirmClickListener (it completes the
     * update through owner.activity); onResult reports the other endings: true when the user
     * cancelled (button or back), false when the dialog timed out. The update then stays
     * downloaded, to be installed later.
     */
    static final class RestartCallback implements UpdateRestartDialog.DialogCallback {
        final DownloadStateListener owner;

        RestartCallback(DownloadStateListener owner) {
            this.owner = owner;
        }

        void onResult(boolean cancelled) {
            AppLogger.info(TAG, cancelled ? "restart declined by the user" : "restart prompt timed out");
        }
    }
}

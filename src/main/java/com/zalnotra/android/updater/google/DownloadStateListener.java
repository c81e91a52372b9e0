package com.zalnotra.android.updater.google;

import android.app.Activity;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.zalnotra.android.lifecycle.ForegroundStateListener;
import com.zalnotra.android.lifecycle.LifecycleManager;

/**
 * Follows the download of a flexible in-app update for a GoogleUpdater (activity). Once the
 * download is done the user is asked to restart through UpdateRestartDialog, whose answer comes
 * back through a RestartCallback; while the downloaded update waits, coming back to the app asks
 * again.
 */
final class DownloadStateListener implements InstallStateUpdatedListener, ForegroundStateListener {
    private static final String TAG = "GoogleUpdater";

    final GoogleUpdater activity;

    DownloadStateListener(GoogleUpdater activity) {
        this.activity = activity;
    }

    @Override
    public void onStateUpdate(InstallState state) {
        // Other install statuses are ignored.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            askRestart();
        }
    }

    /** Shows the restart prompt over the screen in front, and asks again on each return to the app. */
    void askRestart() {
        // The updater's field marks registration, so repeated asks add the foreground listener
        // only once.
        if (activity.lifecycleListener == null) {
            activity.lifecycleListener = this;
            LifecycleManager.getInstance().addSwitchListener(this, true, false);
        }
        Activity top = LifecycleManager.getInstance().getActivity();
        // Without a usable activity no prompt is shown; the next return to the foreground asks
        // again.
        if (top != null && !top.isFinishing()) {
            UpdateRestartDialog dialog = new UpdateRestartDialog(top);
            dialog.setCallback(new RestartCallback(this));
            // Every ask builds a new dialog with its own callback.
            dialog.showWithTimeout();
        }
    }

    @Override
    public void onSwitchToForeground() {
        // While registered, every return to the app shows the prompt again.
        askRestart();
    }

    @Override
    public void onSwitchToBackground() {
    }

    @Override
    public void onAppExit() {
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

        /**
         * Only logs; nothing is installed or unregistered here.
         */
        void onResult(boolean cancelled) {
            AppLogger.info(TAG, cancelled ? "restart declined by the user" : "restart prompt timed out");
        }
    }
}

package com.zalnotra.android.updater.google;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.android.vending.InAppUpdateService;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.lifecycle.LifecycleManager;
import com.zalnotra.android.updater.v2.LazDialogInfo;
import com.zalnotra.android.updater.v2.UpdateDialogCallback;

/**
 * The Google Play updater, over the store's in-app update service: update() asks the store for an
 * offered update and starts its flexible flow; once the update is downloaded (DownloadStateListener)
 * the user is asked to restart (UpdateRestartDialog), and confirming installs it. On this host the
 * service is a stand-in (InAppUpdateService) that offers no update unless a test sets one.
 */
public final class GoogleUpdater implements UpdateDialogCallback {
    private static final String TAG = "GoogleUpdater";
    /** The request code of the store's update flow (guessed). */
    static final int REQUEST_CODE = 4200;

    /** The store's in-app update manager. */
    AppUpdateManager updateController;
    /** The foreground listener registered while a downloaded update waits for its restart. */
    com.zalnotra.android.lifecycle.ForegroundStateListener lifecycleListener;
    private final DownloadStateListener downloadListener = new DownloadStateListener(this);

    /** Checks for an update offered by the store: a flexible one downloads in the background. */
    @Override
    public final void update() {
        startCustomUpdate(AppUpdateType.FLEXIBLE);
    }

    /** Starts the store's update flow of the given in-app type (0 flexible, 1 immediate) if it offers one. */
    public final void startCustomUpdate(final int inAppType) {
        // Fetched again on each call. clear() unregisters from the most recent manager only.
        updateController = InAppUpdateService.get(LazGlobal.application);
        // Only a successful lookup is handled; a failed one does nothing.
        updateController.getAppUpdateInfo().addOnSuccessListener(info -> onUpdateInfo(info, inAppType));
    }

    private void onUpdateInfo(AppUpdateInfo info, int inAppType) {
        // An already downloaded update goes straight to the restart prompt, whatever inAppType was
        // asked for.
        if (info.installStatus() == InstallStatus.DOWNLOADED) {
            downloadListener.askRestart();
            return;
        }
        Activity activity = LifecycleManager.getInstance().getActivity();
        // Nothing starts without an offered update of an allowed type and an activity to host the
        // flow.
        if (info.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE || !info.isUpdateTypeAllowed(inAppType)
                || activity == null) {
            AppLogger.info(TAG, "no update offered");
            return;
        }
        // Registered before the flow starts, so the DOWNLOADED state reaches askRestart.
        updateController.registerListener(downloadListener);
        try {
            updateController.startUpdateFlowForResult(info, inAppType, activity, REQUEST_CODE);
        } catch (Exception e) {
            AppLogger.info(TAG, "update flow failed: " + e);
        }
    }

    @Override
    public final void showUpdateInfo(@NonNull LazDialogInfo info) {
        // "1" selects the immediate type. Anything else, null included, is flexible.
        int type = "1".equals(info.inAppType) ? 1 : 0;
        startCustomUpdate(type);
    }

    /** No update prompt of its own is shown, so there is nothing to dismiss. */
    @Override
    public final void dismiss() {
    }

    @Override
    public final void clear() {
        // Null until the first update check.
        if (updateController != null) {
            updateController.unregisterListener(downloadListener);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results of this flow other than RESULT_OK are logged. An accepted flow continues
        // through the listener.
        if (requestCode == REQUEST_CODE && resultCode != Activity.RESULT_OK) {
            AppLogger.info(TAG, "update flow declined: " + resultCode);
        }
    }
}

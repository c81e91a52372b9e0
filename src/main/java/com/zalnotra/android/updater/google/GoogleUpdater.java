package com.zalnotra.android.updater.google;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.updater.strategy.ToGPUpdate;
import com.zalnotra.android.updater.v2.LazDialogInfo;
import com.zalnotra.android.updater.v2.UpdateDialogCallback;

/**
 * The Google Play updater. Play's in-app update service is not part of this build, so the check
 * that update() starts never finds an offered update, and an in-app update the user asks for
 * (startCustomUpdate) opens the app's store page instead.
 */
public final class GoogleUpdater implements UpdateDialogCallback {
    private static final String TAG = "GoogleUpdater";

    /** The store's in-app update controller; none in this build, so null. */
    InAppUpdateController updateController;
    /** The foreground listener registered while a downloaded update waits; none is registered here. */
    com.zalnotra.android.lifecycle.ForegroundStateListener lifecycleListener;

    /** Checks for an update offered by the store: none can be reported here. */
    @Override
    public final void update() {
        AppLogger.info(TAG, "in-app update service unavailable, no update offered");
    }

    /**
     * The user agreed to an update of the given in-app type (0 flexible, 1 immediate): opens the
     * store page.
     */
    public final void startCustomUpdate(int inAppType) {
        new ToGPUpdate(ToGPUpdate.UpdateSource.NORMAL).launchStore(LazGlobal.application);
    }

    @Override
    public final void showUpdateInfo(@NonNull LazDialogInfo info) {
        int type = "1".equals(info.inAppType) ? 1 : 0;
        startCustomUpdate(type);
    }

    /** No update prompt of its own is shown, so there is nothing to dismiss or clear. */
    @Override
    public final void dismiss() {
    }

    @Override
    public final void clear() {
    }

    /** No in-app update flow runs, so there is no result of one to handle. */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

/*
 * Handles the confirm tap. Through the restart callback it reaches the owning activity's update
 * controller, completes the update, stops the activity listening for lifecycle switches and
 * records a confirm event. It then closes the dialog and removes its timeout. No result is
 * reported to the callback on this path.
 */
package com.zalnotra.android.updater.google;

import android.view.View;

import com.alvavia.android.preference.core.network.ErrorToastHelper;
import com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateMonitor;
import com.zalnotra.android.lifecycle.LifecycleManager;

final class ConfirmClickListener implements View.OnClickListener {

    final UpdateRestartDialog dialog;

    @Override public void onClick(View view) {
        if (dialog.callback != null) {
            DownloadStateListener.RestartCallback callback = (DownloadStateListener.RestartCallback) dialog.callback;
            // With no controller nothing is completed or tracked, but the dialog still closes
            // below.
            if (callback.owner.activity.updateController != null) {
                callback.owner.activity.updateController.completeUpdate();
                ErrorToastHelper.onUpdateConfirmed();
                LifecycleManager.getInstance().removeSwitchListener(callback.owner.activity.lifecycleListener);
                AggregateMonitor.sendTrackEvent("lazada_update_on_downloaded_confirm", null);
            }
        }
        try {
            dialog.dismiss();
        } catch (Throwable ignored) {
        }
        UpdateRestartDialog.cancelTimeout(dialog);
    }

    ConfirmClickListener(UpdateRestartDialog dialog) {
        this.dialog = dialog;
    }
}

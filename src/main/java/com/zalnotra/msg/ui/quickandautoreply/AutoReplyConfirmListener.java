package com.zalnotra.msg.ui.quickandautoreply;

import com.zalnotra.msg.ui.view.common.ConfirmDialog;

/**
 * Confirm dialog listener for unsaved changes in AutoReplySettingActivity.
 *
 * Shown when the user tries to leave without saving.
 */
final class AutoReplyConfirmListener implements ConfirmDialog.ConfirmDialogListener {

    final AutoReplySettingActivity activity;

    AutoReplyConfirmListener(AutoReplySettingActivity activity) {
        this.activity = activity;
    }

    /**
     * User chose to save changes — persist auto-reply settings to backend.
     */
    @Override
    public final void onConfirm() {
        // Save does not finish the activity here. If the presenter is null, the tap does nothing.
        if (activity.presenter != null) {
            activity.presenter.saveAutoReply(activity.autoReplyInfo);
        }
    }

    /**
     * User chose to quit without saving — discard changes and finish.
     */
    @Override
    public final void onCancel() {
        // Leaves without persisting autoReplyInfo.
        activity.finish();
    }
}

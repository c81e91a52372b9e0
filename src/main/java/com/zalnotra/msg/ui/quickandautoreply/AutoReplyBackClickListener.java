package com.zalnotra.msg.ui.quickandautoreply;

import android.view.View;

import com.zalnotra.msg.ui.view.common.ConfirmDialog;
import com.zaldelio.android.R;

/**
 * Listener for the back button click in AutoReplySettingActivity.
 *
 * If there are unsaved changes, shows a confirmation dialog
 * asking whether to save or quit without saving.
 * If no changes, just finishes the activity.
 */
final class AutoReplyBackClickListener implements View.OnClickListener {

    final AutoReplySettingActivity activity;

    @Override
    public void onClick(View v) {
        // Reads the activity's flag when the button is clicked, so changes made after the listener
        // was attached are taken into account.
        if (activity.hasUnsavedChanges) {
            // Show dialog to confirm save or quit
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setTitle(activity.getResources().getString(
                    R.string.global_im_auto_reply_dialog_title));
            dialog.setContent(activity.getResources().getString(
                    R.string.global_im_auto_reply_dialog_content));
            dialog.setCancelText(activity.getResources().getString(
                    R.string.global_im_auto_reply_dialog_quit));
            dialog.setConfirmText(activity.getResources().getString(
                    R.string.global_im_auto_reply_dialog_save));
            // The save or quit choice is handled by AutoReplyConfirmListener.
            dialog.setListener(new AutoReplyConfirmListener(activity));
            dialog.show();
        } else {
            // With nothing unsaved, leaves at once and shows no dialog.
            activity.finish();
        }
    }

    AutoReplyBackClickListener(AutoReplySettingActivity activity) {
        this.activity = activity;
    }
}

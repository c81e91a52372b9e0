package com.zalnotra.msg.ui.quickandautoreply;

import android.content.DialogInterface;

/**
 * Delete confirmation dialog listener for QuickReplySettingActivity.
 *
 * When the user selects "Delete" (index 0), deletes the quick reply
 * via the presenter.
 */
final class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener
{

    final QuickReplySettingActivity activity;
    final String replyId;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // Index 0 is the only item in the dialog, the "Delete" entry.
            case 0: // delete
                activity.presenter.deleteQuickReply(replyId);
                return;
            default:
                break;
        }
    }

    DeleteConfirmListener(QuickReplySettingActivity activity, String replyId) {
        this.activity = activity;
        this.replyId = replyId;
    }

}

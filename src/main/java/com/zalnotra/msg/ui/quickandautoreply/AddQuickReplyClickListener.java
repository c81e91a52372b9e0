package com.zalnotra.msg.ui.quickandautoreply;

import android.content.Intent;
import android.view.View;

/**
 * Listener for the "Add Quick Reply" button in QuickReplySettingActivity.
 *
 * Opens the edit screen in create mode (empty value, no existing id).
 */
final class AddQuickReplyClickListener implements View.OnClickListener {

    final QuickReplySettingActivity activity;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, QuickReplyEditActivity.class);
        // No value or id extras, so the result is handled as a new quick reply
        activity.startActivityForResult(intent, 1);
        activity.overridePendingTransition(0, 0);
    }

    AddQuickReplyClickListener(QuickReplySettingActivity activity) {
        this.activity = activity;
    }

}

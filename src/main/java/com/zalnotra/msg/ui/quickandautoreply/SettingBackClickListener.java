package com.zalnotra.msg.ui.quickandautoreply;

import android.view.View;

/**
 * Listener for the back button click in QuickReplySettingActivity.
 *
 * Simply closes the activity.
 */
final class SettingBackClickListener implements View.OnClickListener {

    final QuickReplySettingActivity activity;

    @Override
    public void onClick(View v) {
        // Leaves at once with no unsaved-change check.
        activity.finish();
    }

    SettingBackClickListener(QuickReplySettingActivity activity) {
        this.activity = activity;
    }

}

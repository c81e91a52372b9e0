package com.zalnotra.msg.ui.quickandautoreply;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

/**
 * Listener for the save button click in QuickReplyEditActivity.
 *
 * If the input is not empty, packages the input text and original settingKey
 * into a result intent with RESULT_OK; then finishes the activity.
 * The caller (QuickReplySettingActivity) will check settingKey to decide
 * whether to create a new item or update an existing one.
 */
final class SaveClickListener implements View.OnClickListener
{

    final QuickReplyEditActivity activity;

    @Override
    public void onClick(View v) {
        // Empty input sets no result, so closing the screen does not save anything.
        if (!TextUtils.isEmpty(activity.editInput.getText().toString())) {
            // Pack the edit result and return to caller
            Intent intent = new Intent();
            intent.putExtra("req_setting_key_value", activity.editInput.getText().toString());
            // Carries back the id the screen was opened with; a null or empty id makes the caller
            // create a new entry.
            intent.putExtra("req_setting_key_id", activity.settingKey);
            // -1 is Activity.RESULT_OK, which the caller requires.
            activity.setResult(-1, intent);
        }
        activity.finish();
    }

    SaveClickListener(QuickReplyEditActivity activity) {
        this.activity = activity;
    }

}

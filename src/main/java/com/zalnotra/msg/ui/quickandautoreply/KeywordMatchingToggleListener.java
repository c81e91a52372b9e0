package com.zalnotra.msg.ui.quickandautoreply;

import android.view.View;

import com.zaldelio.android.R;
import com.taobao.message.kit.ConfigManager;

/**
 * Click listener for the keyword auto-matching toggle in QuickReplySettingActivity.
 *
 * Toggles the switch and updates the toggle icon.
 */
final class KeywordMatchingToggleListener implements View.OnClickListener {

    final QuickReplySettingActivity activity;

    @Override
    public void onClick(View v) {
        // Clicking the entire row also toggles the switch
        if (activity.keywordMatchingEnabled) {
            // Was enabled, now disable
            ConfigManager.getInstance().getKvStoreProvider().put("quick_reply_key_match", "0");
            activity.keywordMatchingEnabled = false;
        } else {
            // Was disabled, now enable
            ConfigManager.getInstance().getKvStoreProvider().put("quick_reply_key_match", "1");
            activity.keywordMatchingEnabled = true;
        }

        // Update toggle icon to reflect new state
        if (activity.keywordMatchingEnabled) {
            activity.keywordMatchingItem.setRightSwtichBtnBackground(R.drawable.icon_switch_on_green);
        } else {
            activity.keywordMatchingItem.setRightSwtichBtnBackground(R.drawable.icon_switch_off);
        }
    }

    KeywordMatchingToggleListener(QuickReplySettingActivity activity) {
        this.activity = activity;
    }

}

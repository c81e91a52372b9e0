/*
 * Click handler that opens the translation language settings screen for the panel's account. It
 * passes the account as the account_id extra and starts the screen for a result with request code
 * 1.
 */
package com.zalnotra.msg.ui.component.translationpanel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class TranslationSettingsOpener implements View.OnClickListener{
    final TranslationPanel panel;

    TranslationSettingsOpener(TranslationPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
       // jump to translation language setting page
       Intent intent = new Intent();
       intent.putExtra("account_id", panel.accountId);
       // panel.context must be an Activity, because it is cast to one to start the screen for a
       // result.
       intent.setClass(panel.context, TranslationSettingActivity.class);
        ((Activity)panel.context).startActivityForResult(intent, 1);
    }
}

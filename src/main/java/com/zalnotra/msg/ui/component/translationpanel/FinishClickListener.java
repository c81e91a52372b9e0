/*
 * Click handler that closes the settings screen by finishing the activity it holds, which returns
 * the user to the screen that launched it.
 */
package com.zalnotra.msg.ui.component.translationpanel;

import android.view.View;

final class FinishClickListener implements View.OnClickListener{

    final TranslationSettingActivity activity;

    FinishClickListener(TranslationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

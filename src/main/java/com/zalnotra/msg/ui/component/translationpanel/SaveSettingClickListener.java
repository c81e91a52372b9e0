/*
 * Click handler for the save action on the settings screen. A boolean string resource chooses
 * between sending the chosen source and target breviaries to the server through the presenter and
 * saving them on the device.
 */
package com.zalnotra.msg.ui.component.translationpanel;

import android.view.View;

import com.zaldelio.android.R;

final class SaveSettingClickListener implements View.OnClickListener {
    final TranslationSettingActivity activity;

    SaveSettingClickListener(TranslationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String saveToServerValue = activity.getString(R.string.im_enable_save_translation_setting_to_server);
        // Boolean.parseBoolean gives true only for "true" in any letter case; any other text falls
        // back to the local save.
        boolean saveToServer = Boolean.parseBoolean(saveToServerValue);
        if(saveToServer){
            activity.settingPresenter.updateTranslationSetting(activity.sourceBreviary, activity.targetBreviary);
        }else{
            activity.saveLocally();
        }
    }
}

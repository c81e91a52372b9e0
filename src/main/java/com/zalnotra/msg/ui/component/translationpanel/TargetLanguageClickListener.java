/*
 * Opens a fresh language dialog for picking the target language. It offers only the targets the
 * activity returns for the current source breviary. A pick updates the activity's target breviary,
 * name and label, and leaves the source unchanged.
 */
package com.zalnotra.msg.ui.component.translationpanel;

import android.view.View;

import com.zalnotra.msg.ui.component.translationpanel.dialog.LanguageBean;
import com.zalnotra.msg.ui.component.translationpanel.dialog.TranslationLanguageDialog;

import java.util.ArrayList;

final class TargetLanguageClickListener implements View.OnClickListener {

    final TranslationSettingActivity activity;

    TargetLanguageClickListener(TranslationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.languageAdapter = new TranslationLanguageDialog(activity);
        // The list is rebuilt from sourceBreviary on every click, so it reflects a source that
        // changed since the dialog was last opened.
        ArrayList<LanguageBean> targetLanguages = TranslationSettingActivity.getTargetLanguages(activity, activity.sourceBreviary);
        activity.languageAdapter.updateLanguages(targetLanguages);
        // Marks the current target name as selected; if that name is not in the filtered list,
        // there is nothing to mark.
        activity.languageAdapter.setSelectName(activity.targetLangName);
        activity.languageAdapter.setOnLanguageSelectedListener(new TranslationLanguageDialog.OnLanguageSelectedListener() {
            @Override
            public void onLanguageSelected(LanguageBean languageBean) {
                activity.targetBreviary = languageBean.getBreviary();
                activity.targetLangName = languageBean.getLangName();

                activity.targetLanguageText.setText(activity.targetLangName);
            }
        });

        activity.languageAdapter.show();
    }
}

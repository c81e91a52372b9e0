/*
 * Opens a fresh language dialog that lists every language in activity.languageBeans, so the user
 * can pick the source language. A pick stores the new name and breviary on the activity and shows
 * the name. It then has the activity recompute the target language for that source, because the
 * offered targets are looked up by source breviary.
 */
package com.zalnotra.msg.ui.component.translationpanel;

import android.view.View;

import com.zalnotra.msg.ui.component.translationpanel.dialog.LanguageBean;
import com.zalnotra.msg.ui.component.translationpanel.dialog.TranslationLanguageDialog;

final class SourceLanguageClickListener implements View.OnClickListener{

    final TranslationSettingActivity activity;

    SourceLanguageClickListener(TranslationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A new dialog is built on every click and replaces the one the activity holds, so no
        // earlier selection listener carries over.
        activity.languageAdapter = new TranslationLanguageDialog(activity);
        activity.languageAdapter.updateLanguages(activity.languageBeans);
        activity.languageAdapter.setOnLanguageSelectedListener(new TranslationLanguageDialog.OnLanguageSelectedListener() {
            @Override
            public void onLanguageSelected(LanguageBean languageBean) {
                activity.sourceLangName = languageBean.getLangName();
                activity.sourceBreviary = languageBean.getBreviary();

                activity.sourceLanguageText.setText(activity.sourceLangName);
                TranslationSettingActivity.applyTargetLanguage(activity, activity.sourceBreviary);
            }
        });

        // Marks the current source name as selected before the dialog is shown.
        activity.languageAdapter.setSelectName(activity.sourceLangName);
        activity.languageAdapter.show();
    }
}

/*
 * Lets the user pick the source and target translation languages for the chat account given by the
 * "account_id" extra. onCreate shows the cached choices, swaps in a provided title bar, and keeps
 * a loading dialog up until onLanguageSettingLoaded delivers the language list and defaults. The
 * static helpers look up in that list which targets a given source allows. onSettingSaved stores
 * both choices through the presenter and finishes with RESULT_OK.
 */
package com.zalnotra.msg.ui.component.translationpanel;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalnotra.msg.ui.bases.AbsBaseActivity;
import com.zalnotra.msg.ui.component.translationpanel.bean.LanguageSettingBean;
import com.zalnotra.msg.ui.component.translationpanel.dialog.LanguageBean;
import com.zalnotra.msg.ui.component.translationpanel.dialog.TranslationLanguageDialog;
import com.zalnotra.msg.ui.open.ComponentRegistry;
import com.zalnotra.msg.ui.open.TitleBarProvider;
import com.zalnotra.msg.ui.view.viewwraper.TitleBarView;
import com.zaldelio.android.R;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.MsgUIParamsProvider;

import java.util.ArrayList;
import java.util.List;

public class TranslationSettingActivity extends AbsBaseActivity implements TranslationSettingPresenter.PresenterCallback {

    TextView targetLanguageText;
    private RelativeLayout targetChooseLayout;
    private RelativeLayout sourceChooseLayout;
    TextView sourceLanguageText;
    private String accountId;
    /**
     * Breviary and display name of each current choice, kept in step so the pair stored on save
     * matches.
     */
    String sourceBreviary;
    String sourceLangName;
    String targetBreviary;
    String targetLangName;
    /**
     * Language list from the last load, each entry carrying its allowed targets; while it is null,
     * the static helpers treat the list as not loaded.
     */
    List<LanguageBean> languageBeans;
    TranslationLanguageDialog languageAdapter;
    TranslationSettingPresenter settingPresenter;
    private TextView confirmButton;
    private RelativeLayout settingContentLayout;
    private AlertDialog loadingDialog;

    @Override
    protected final void onCreate(@Nullable Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.chatting_layout_translation_setting);
        this.accountId = getIntent().getStringExtra("account_id");
        setTranslucentStatusFlag();
        // The presenter gets the account id before the cached choices are read from it.
        settingPresenter = new TranslationSettingPresenter(accountId, this);
        sourceBreviary = settingPresenter.getSourceBreviary();
        sourceLangName = settingPresenter.getSourceLangName();
        targetBreviary = settingPresenter.getTargetBreviary();
        targetLangName = settingPresenter.getTargetLangName();

        settingContentLayout = ((RelativeLayout) findViewById(R.id.setting_content));
        sourceChooseLayout = ((RelativeLayout) findViewById(R.id.rl_choose_source));
        targetChooseLayout = ((RelativeLayout) findViewById(R.id.rl_choose_target));
        sourceLanguageText = ((TextView) findViewById(R.id.tv_source_language));
        targetLanguageText = ((TextView) findViewById(R.id.tv_target_language));
        confirmButton = ((TextView) findViewById(R.id.btn_translation_confim));
        // An empty cached name shows the default resource text, and the breviary stays empty until
        // a load or a choice fills it.
        if (TextUtils.isEmpty(sourceLangName)) {
            sourceLanguageText.setText(R.string.lazada_im_translation_source_language_default);
        } else {
            sourceLanguageText.setText(sourceLangName);
        }
        if (TextUtils.isEmpty(targetLangName)) {
            targetLanguageText.setText(R.string.lazada_im_translation_target_language_default);
        } else {
            targetLanguageText.setText(targetLangName);
        }
        confirmButton.setText(getString(R.string.lazada_im_translation_confirm));
        sourceChooseLayout.setOnClickListener(new SourceLanguageClickListener(this));
        targetChooseLayout.setOnClickListener(new TargetLanguageClickListener(this));
        confirmButton.setOnClickListener(new SaveSettingClickListener(this));
        ComponentRegistry componentRegistry = ComponentRegistry.getInstance();
        // onCreate needs a registered TitleBarProvider at this point.
        Object componentObj = componentRegistry.getComponent(TitleBarProvider.class);
        TitleBarProvider titleBarProvider = (TitleBarProvider) componentObj;
        TitleBarView titleBarView = titleBarProvider.createTitleBar(this);
        titleBarView.applyStatusBarPadding();
        titleBarView.setTitle(getString(R.string.lazada_im_translation_setting_titlebar_text));
        titleBarView.setBackActionListener(new FinishClickListener(this));
        // The layout's placeholder title bar is replaced. The new bar takes the placeholder's id
        // and index 0, so views placed relative to that id keep their position.
        View oldTitleBarView = findViewById(R.id.titlebar);
        settingContentLayout.removeView(oldTitleBarView);
        titleBarView.setId(oldTitleBarView.getId());
        settingContentLayout.addView(titleBarView,0);

        // prepare runs only when a params provider is configured.
        MsgUIParamsProvider paramsProvider = ConfigManager.getInstance().getMsgUIParamsProvider();
        if(paramsProvider != null){
            paramsProvider.prepare();
        }
        settingPresenter.setContext(this);

        // show comes before setContentView because AlertDialog builds its own content when first
        // shown, which would replace content set earlier. The dialog stays up until
        // hideLoadingDialog.
        loadingDialog = (new AlertDialog.Builder(this)).create();
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        loadingDialog.show();
        loadingDialog.setContentView(R.layout.translation_loading_dialog);
        loadingDialog.setCanceledOnTouchOutside(false);
        // The load runs last, after the context is set and the dialog is up.
        settingPresenter.loadLanguageSettings();

    }

    /**
     * Finds the entry whose breviary equals the given code and makes its first allowed target the
     * chosen target. For example, an entry "en" with targets [th, vi] sets the target to th.
     * Nothing changes for an empty code, an unloaded list, no match, or an empty target list.
     */
    static void applyTargetLanguage(TranslationSettingActivity settingActivity, String targetBreviary) {
        if (TextUtils.isEmpty(targetBreviary) || settingActivity.languageBeans == null) {
            return;
        }
        List<LanguageBean> languageBeans = new ArrayList<LanguageBean>();
        for (int i = 0; i < settingActivity.languageBeans.size(); i++) {
            LanguageBean bean = settingActivity.languageBeans.get(i);
            if (targetBreviary.equals(bean.getBreviary())) {
                if (bean.getTargetList() != null) {
                    languageBeans.addAll(bean.getTargetList());
                }
                // Only the first matching entry counts.
                break;
            }
        }
        if (!languageBeans.isEmpty()) {
            settingActivity.targetBreviary = languageBeans.get(0).getBreviary();
            settingActivity.targetLangName = languageBeans.get(0).getLangName();
            settingActivity.targetLanguageText.setText((languageBeans.get(0)).getLangName());
        }
    }

    /**
     * Returns null while the list is unloaded, an empty list when no entry matches or the match
     * has no targets, and otherwise a new list of that entry's targets. sourceBreviary must be
     * non-null once the list is loaded.
     */
    static ArrayList getTargetLanguages(TranslationSettingActivity targetLangName, String sourceBreviary) {
        if (targetLangName.languageBeans != null) {
            ArrayList targetLangs = new ArrayList();
            for (int i = 0; i < targetLangName.languageBeans.size(); i++) {
                LanguageBean lang = targetLangName.languageBeans.get(i);
                if (sourceBreviary.equals(lang.getBreviary())) {
                    if (lang.getTargetList() != null) {
                        targetLangs.addAll(lang.getTargetList());
                    }
                    break;
                }
            }
            return targetLangs;
        } else {
            return null;
        }
    }

    @Override
    public void onSettingFailed() {

    }

    /**
     * Both choices are stored locally, and the caller receives RESULT_OK with an empty intent
     * before the screen closes.
     */
    @Override
    public void onSettingSaved() {
        settingPresenter.saveSourceLanguage(sourceBreviary, sourceLangName);
        settingPresenter.saveTargetLanguage(targetBreviary, targetLangName);

        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Saving without the server: the choices are stored locally and the screen closes, as after a
     * confirmed server save.
     */
    final void saveLocally() {
        onSettingSaved();
    }

    @Override
    public void onLanguageSettingLoaded(final LanguageSettingBean bean) {
        // runOnUiThread lets this callback arrive on any thread while the views are still touched
        // only on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Loaded defaults update the breviaries, names and labels together; the names are
                // what onSettingSaved stores.
                languageBeans = bean.getLanguageBeans();
                if (!TextUtils.isEmpty(bean.getDefaultSourceLangBreviary())) {
                    sourceBreviary = bean.getDefaultSourceLangBreviary();
                    sourceLangName = bean.getDefaultSourceLangName();
                    sourceLanguageText.setText(bean.getDefaultSourceLangName());
                }
                if (!TextUtils.isEmpty(bean.getDefaultTargetLangBreviary())) {
                    targetBreviary = bean.getDefaultTargetLangBreviary();
                    targetLangName = bean.getDefaultTargetLangName();
                    targetLanguageText.setText(bean.getDefaultTargetLangName());
                }
                // The dialog is closed only here, so it stays up until a load result arrives.
                hideLoadingDialog();
            }
        });
    }

    /**
     * Dismisses only while the dialog is showing, so repeated calls have no further effect.
     */
    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}

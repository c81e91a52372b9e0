/*
 * Renders the chat input's translation strip: source and target language labels, an input field, a
 * loading view, and an error layout with a retry link. Text handed to setTranslationText goes to a
 * TranslationRequester, and results return through onTranslateFinished. While one request runs,
 * newer text is only remembered, and it is sent once that request ends. Language labels start from
 * cached values in a TranslationSettingPresenter, are refreshed by setAccountId, and are
 * overwritten when onLanguageSettingLoaded delivers non-empty defaults.
 */
package com.zalnotra.msg.ui.component.translationpanel;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotra.msg.ui.component.translationpanel.bean.LanguageSettingBean;
import com.zalnotra.msg.ui.component.translationpanel.dialog.TranslationLoadingView;
import com.zalnotra.msg.ui.util.TranslationUtil;
import com.zaldelio.android.R;
import com.taobao.message.opensdk.widget.listener.IEventDispatch;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;

import java.util.regex.Pattern;

public class TranslationPanel extends RelativeLayout implements TranslationViewInterface, TranslationRequester.TranslationCallback,
        TranslationSettingPresenter.PresenterCallback {

    Context context;
    final Pattern bracketPattern = Pattern.compile("\\[.*?\\]", 2);
    /**
     * False while a request is in flight: showLoading clears it, onTranslateFinished sets it, and
     * setTranslationText sends only while it is true. Volatile, so a change made on one thread is
     * seen by reads on another.
     */
    private volatile boolean translationEnabled = true;
    private TextView sourceLanguageView;
    TranslationRequester translationPresenter;
    // accountId is still null here; the real id is passed later through setAccountId
    private TranslationSettingPresenter settingPresenter = new TranslationSettingPresenter(this.accountId,this);
    private RelativeLayout inputRootLayout;
    private LinearLayout errorRootLayout;
    private TextView tryAgainView;
    /**
     * Short language codes last shown in the labels; when empty, the labels show the
     * string-resource defaults instead.
     */
    private String targetBreviary;
    private TextView targetLanguageView;
    private String sourceBreviary;
    private TranslationPanel rootView;
    EditText inputEditText;
    /**
     * Latest text given to setTranslationText, kept so a finished request can be compared against
     * it.
     */
    String pendingText;
    String accountId;
    private LinearLayout languageRootLayout;
    private TranslationLoadingView loadingView;

    public TranslationPanel(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet, 0);
        this.context = paramContext;
        this.settingPresenter.setContext(paramContext);
        this.translationPresenter = new TranslationRequester(paramContext);
        LayoutInflater.from(paramContext).inflate(R.layout.msg_opensdk_translation_panel_new, this);
        this.rootView = this;
        this.languageRootLayout = ((LinearLayout) findViewById(R.id.ll_translation_language_root_layout));
        this.sourceLanguageView = ((TextView) findViewById(R.id.tvTranslationLanguage_source));
        this.targetLanguageView = ((TextView) findViewById(R.id.tvTranslationLanguage_target));
        this.inputEditText = ((EditText) findViewById(R.id.etTranslationInputPanel));
        this.inputEditText.setCursorVisible(false);
        this.loadingView = ((TranslationLoadingView) findViewById(R.id.translation_loading_view));
        this.errorRootLayout = ((LinearLayout) findViewById(R.id.translation_error_root));
        this.inputRootLayout = ((RelativeLayout) findViewById(R.id.translation_panel_input_root));
        this.tryAgainView = ((TextView) findViewById(R.id.translation_try_again));
        // Draws the retry text underlined.
        this.tryAgainView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.tryAgainView.getPaint().setAntiAlias(true);
        // Cached breviaries are read once here, and an empty one falls back to a resource string;
        // both branches show the label uppercased.
        this.targetBreviary = this.settingPresenter.getTargetBreviary();
        if (TextUtils.isEmpty(this.targetBreviary)) {
            this.targetLanguageView.setText(this.context.getString(R.string.lazada_im_translation_target_breviary_default).toUpperCase());
        } else {
            this.targetLanguageView.setText(this.targetBreviary.toUpperCase());
        }
        this.sourceBreviary = this.settingPresenter.getSourceBreviary();
        if (TextUtils.isEmpty(this.sourceBreviary)) {
            this.sourceLanguageView.setText(this.context.getString(R.string.lazada_im_translation_source_breviary_default).toUpperCase());
        } else {
            this.sourceLanguageView.setText(this.sourceBreviary.toUpperCase());
        }
        this.languageRootLayout.setClickable(true);
        // Taps on the language row, edits to the input, and taps on the retry link are each
        // handled by a separate listener class that receives this panel.
        this.languageRootLayout.setOnClickListener(new TranslationSettingsOpener(this));
        this.inputEditText.addTextChangedListener(new EmojiTextWatcher(this));
        this.tryAgainView.setOnClickListener(new SendClickListener(this));
    }

    /**
     * Passing false also switches back from the error layout to the input layout; true leaves the
     * layouts as they are.
     */
    final void setEditTextStatus(boolean paramBoolean) {
        this.inputEditText.setCursorVisible(paramBoolean);
        this.inputEditText.setFocusable(paramBoolean);
        this.inputEditText.setFocusableInTouchMode(paramBoolean);
        if (!paramBoolean) {
            this.inputRootLayout.setVisibility(VISIBLE);
            this.errorRootLayout.setVisibility(GONE);
        }
    }

    /**
     * The event-dispatch hooks do nothing: no parent is kept, listeners are ignored, and dispatch
     * reports false.
     */
    @Override
    public IEventDispatch getDispatchParent() {
        return null;
    }

    @Override
    public void setDispatchParent(IEventDispatch dispatchParent) {

    }

    @Override
    public void setEventListener(EventListener eventListener) {

    }

    @Override
    public boolean dispatch(Event<?> paramEvent) {
        return false;
    }

    /**
     * Returns null, not an empty string, when translation is switched off globally.
     */
    @Override
    public String getTranslationEditText() {
        if (TranslationUtil.isTranslationEnabled()) {
            return this.inputEditText.getText().toString();
        }
        return null;
    }

    @Override
    public View getTranslationRootView() {
        return this.rootView;
    }

    /**
     * Leaves the input text as it is and only resets the two language labels from the presenter's
     * current values or their defaults.
     */
    @Override
    public void clearText() {
        String langName = settingPresenter.getTargetBreviary();
        if (TextUtils.isEmpty(langName)) {
            langName = context.getString(R.string.lazada_im_translation_target_breviary_default);
        }
        targetLanguageView.setText(langName.toUpperCase());
        String sourceName = settingPresenter.getSourceBreviary();
        if (TextUtils.isEmpty(sourceName)) {
            sourceName = context.getString(R.string.lazada_im_translation_source_breviary_default);
        }
        sourceLanguageView.setText(sourceName.toUpperCase());
    }

    /**
     * true hides the panel and false shows it.
     */
    @Override
    public void setTranslationEnabled(boolean enabled) {
        if (enabled) {
            rootView.setVisibility(GONE);
        } else {
            rootView.setVisibility(VISIBLE);
        }
    }

    /**
     * While a request runs, the text is only stored. For example, with "hel" in flight, "hello"
     * arriving leaves pendingText "hello" for onTranslateFinished to send.
     */
    @Override
    public void setTranslationText(String text) {
        pendingText = text;
        if(translationEnabled){
            translationPresenter.translate(text, this);
        }
    }

    /**
     * Visibility follows the global translation switch, and the id goes to both the requester and
     * the settings presenter. The labels are then refreshed from the cache, and the presenter's
     * loadLanguageSettings is started last.
     */
    @Override
    public void setAccountId(String accountId) {
        this.accountId = accountId;
        if(TranslationUtil.isTranslationEnabled()){
            rootView.setVisibility(VISIBLE);
        }else {
            rootView.setVisibility(GONE);
        }
        this.translationPresenter.setReceiverId(accountId);
        settingPresenter.setAccountId(accountId);
        targetBreviary = settingPresenter.getTargetBreviary();
        if (TextUtils.isEmpty(targetBreviary)) {
            targetLanguageView.setText(context.getString(R.string.lazada_im_translation_target_breviary_default).toUpperCase());
        } else {
            targetLanguageView.setText(targetBreviary.toUpperCase());
        }

        sourceBreviary = settingPresenter.getSourceBreviary();
        if (TextUtils.isEmpty(sourceBreviary)) {
            sourceLanguageView.setText(context.getString(R.string.lazada_im_translation_source_breviary_default).toUpperCase());
        } else {
            sourceLanguageView.setText(sourceBreviary.toUpperCase());
        }
        settingPresenter.loadLanguageSettings();
    }

    /**
     * Reopens sending and stops the spinner. If the finished text differs from pendingText, the
     * newest text is sent at once, so a burst of edits produces a request only for the latest one.
     */
    public void onTranslateFinished(String str) {
        translationEnabled = true;
        if (loadingView != null) {
            loadingView.stopLoading();
        }
        if(!TextUtils.equals(str, pendingText)){
            setTranslationText(pendingText);
        }
    }

    @Override
    public void onSettingFailed() {

    }

    /**
     * Besides starting the spinner, this blocks further sends until onTranslateFinished.
     */
    public void showLoading() {
        translationEnabled = false;
        if (loadingView != null) {
            loadingView.startLoading();
        }
    }

    /**
     * The two layouts are toggled as a pair, so only one of them is visible.
     */
    public void showErrorState(boolean show) {
        if (show) {
            errorRootLayout.setVisibility(View.VISIBLE);
            inputRootLayout.setVisibility(View.GONE);
        } else {
            inputRootLayout.setVisibility(View.VISIBLE);
            errorRootLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSettingSaved() {

    }

    /**
     * post moves the label update onto the UI thread's queue. An empty breviary in the bean leaves
     * the matching label and field unchanged.
     */
    @Override
    public void onLanguageSettingLoaded(final LanguageSettingBean bean) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(bean.getDefaultSourceLangBreviary())) {
                    sourceBreviary = bean.getDefaultSourceLangBreviary();
                    sourceLanguageView.setText(sourceBreviary.toUpperCase());
                }
                if (!TextUtils.isEmpty(bean.getDefaultTargetLangBreviary())) {
                    targetBreviary = bean.getDefaultTargetLangBreviary();
                    targetLanguageView.setText(targetBreviary.toUpperCase());
                }
            }
        });
    }
}

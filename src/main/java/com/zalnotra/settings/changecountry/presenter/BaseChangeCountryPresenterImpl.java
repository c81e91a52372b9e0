/*
 * Shared presenter logic for picking a country and its language, connecting the view, a country
 * list model and a language list model. initCountries must run first: it creates the language
 * model and registers this presenter as the AppSettings country listener, and languagesAdapter is
 * null until then. Selecting a country updates both models. The settings subclass then closes the
 * view, while others persist the choice and move the view on. Confirming a language pushes the
 * pair to I18NMgt through setCountryAndLanguage and saves it. Subclasses supply onFinish and
 * getViewScene, and several branches test the concrete subclass to choose a path.
 */
package com.zalnotra.settings.changecountry.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.dingtalk.diagnosis.utils.TradeUtils;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.service.ut.MrvUtHelper;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.remote.LazLoginService;
import com.zalnotra.android.EnvInstance;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.homepagetools.adapt.AdaptSwitch;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.homepage.main.preload.PreLoadManager;
import com.zalnotra.android.i18n.Country;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.i18n.Language;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.core.constants.NavItem;
import com.zalnotra.core.service.settings.AppSettings;
import com.zalnotra.core.service.settings.CountryChangeListener;
import com.zalnotra.core.service.settings.ShopCountries;
import com.zalnotra.core.tracker.UserTrackMgr;
import com.zalnotra.core.utils.CountryAndLngSaveUtils;
import com.zalnotra.launcher.usertrack.UserTrackHelper;
import com.zalnotra.settings.changecountry.model.CountriesModelAdapter;
import com.zalnotra.settings.changecountry.model.CountriesModelAdapterImpl;
import com.zalnotra.settings.changecountry.model.LanguagesModelAdapterImpl;
import com.zalnotra.settings.changecountry.view.BaseChangeCountryView;
import com.zalnotra.settings.changecountry.view.ChangeCountryCallback;
import com.zalnotra.settings.changecountry.view.ChangeCountryPresenter;
import com.zalnotra.settings.presenter.BasePresenter;
import com.zalnotra.settings.setting.view.SettingViewBase;
import com.zalnotra.utils.ABUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.MtopResponse;

public abstract class BaseChangeCountryPresenterImpl extends BasePresenter implements ChangeCountryPresenter, CountryChangeListener, SettingViewBase, ChangeCountryCallback {
    protected final BaseChangeCountryView view;
    protected final CountriesModelAdapter countriesAdapter;
    protected LanguagesModelAdapterImpl languagesAdapter;

    /**
     * Country and language remembered when a language is chosen before any region is set, or on
     * confirm in non-settings presenters.
     */
    private String lastCountryCode, lastLanguage;

    /**
     * Static so LoginCallbackHandler can end the flow after an account country switch. onFinish
     * runs before the view applies the locale, the same order used by the other paths here that
     * call onFinish.
     */
    static void finishAndRefresh(BaseChangeCountryPresenterImpl presenter) {
        presenter.onFinish();
        presenter.view.applyLocaleAndStep();
    }

    /**
     * Persists the pair, then decides how to finish. If an environment country exists with a
     * different code and the user is logged in, the view is refreshed and the login service is
     * asked to switch the account country; LoginCallbackHandler finishes once it answers.
     * Otherwise the flow finishes at once. The environment country is read before the save and
     * compared with the new code.
     */
    private void saveCountryAndLanguage(String countryCode, String languageCode) {
        I18NMgt i18NMgt = I18NMgt.getInstance(LazGlobal.application);
        Country envCountry = i18NMgt.getENVCountry();
        Objects.toString(envCountry);
        new Throwable();
        CountryAndLngSaveUtils.saveCountryAndLng(countryCode, languageCode);

        if (envCountry != null && envCountry.getCode() != null && !envCountry.getCode().equals(countryCode)
            && LazAccountProvider.getInstance().isLoggedIn()) {
            view.refreshView();
            LazLoginService.getInstance().switchCountry(countryCode,
                new LoginCallbackHandler(this, countryCode));
        } else {
            onFinish();
            view.applyLocaleAndStep();
        }
    }

    /**
     * Saves the country with the device's system language instead of a chosen one and finishes
     * immediately, with no account switch.
     */
    protected final void saveCountryAndRefresh(String countryCode) {
        String languageCode = TradeUtils.getSystemLanguage();
        new Throwable();
        CountryAndLngSaveUtils.saveCountryAndLng(countryCode, languageCode);
        onFinish();
        view.applyLocaleAndStep();
    }

    /**
     * Multi-language countries take the loading path only when this is not the settings presenter;
     * every other case is saved and finished synchronously. For example, the settings presenter
     * with a multi-language country skips both changeLanguage and the loading path and lands in
     * the save branch.
     */
    protected final void applyCountryChange(@NonNull String countryCode) {
        boolean isMultiRegion = AppSettings.getInstance().hasMultipleLanguages(countryCode);
        UserTrackHelper.sendLawChooseLanguage(getViewScene(), countryCode.toLowerCase(), !isMultiRegion);
        boolean tag = this instanceof SettingsChangeCountryPresenterImpl;

        // Non-settings presenters apply the country's first language before anything else.
        if (!tag) {
            changeLanguage(0, countryCode);
        }

        boolean showLoading = isMultiRegion && !tag;

        boolean isRegionChange;
        if (showLoading) {
            view.showLoading();

            // Exposure tracking is posted one second later on a background thread. Any exception
            // while building its parameters is caught and dropped, and the loading view stays
            // shown either way.
            try {
                HashMap param = new HashMap<>();
                ArrayList languageSubTags = AppSettings.getInstance().getLanguageSubtags(countryCode);
                param.put("scene", this instanceof LauncherCountryPresenter ? "launcher" : "setting_country");
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("LazLanguageManager","languageLocaleItems:"+languageSubTags.toString());
                param.put("expLans", languageSubTags.toString());

                param.put("isNewOnBoarding", ABUtils.getNewOnBoardingFlag());

                TaskExecutor.postBgDelayed(1000, new LanguageExposureTracker(this, param));
            } catch (Exception e) {
            }

        } else {
            // When AppSettings reports no selection yet, event tracking and cache clearing are
            // skipped, and the welcome screen is tracked after saving instead.
            isRegionChange = AppSettings.getInstance().isNotSelected();
            if (!isRegionChange) {
                trackEvent(countryCode.toLowerCase());
                AdaptSwitch.getInstance().setEnabled(true);
                PreLoadManager.getInstance().clearAllCaches();
            }

            saveCountry(countryCode);

           if (isRegionChange) {
                trackWelcomeScreen();
            }

            onFinish();
            view.applyLocaleAndStep();

            UserTrackHelper.sendLawSetLanguage(getViewScene(), countryCode.toLowerCase(),resolveLanguage(-1, countryCode),true);

        }

    }

    /**
     * While AppSettings reports no selection, nothing is saved: the resolved language is only
     * reported to the view and remembered in lastCountryCode and lastLanguage. Otherwise the new
     * language is compared with the current environment subtag. Only a real change triggers page
     * tracking, enables AdaptSwitch and clears preloaded caches.
     */
    public final void changeLanguage(int position, @NonNull String countryCode) {

        if (AppSettings.getInstance().isNotSelected()) {
            view.hideLoading();

            String language = resolveLanguage(position, countryCode);

            view.reportEvent(countryCode, language);

            lastCountryCode = countryCode;
            lastLanguage = language;

            trackWelcomeScreen();

            return;
        }

        String oldLanguage = AppSettings.getInstance().getEnvLanguageSubtag();

        String language = resolveLanguage(position, countryCode);

        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("BaseChangeCountryPresen","onChangeLanguage---oldLang:"+oldLanguage+"---newLang:"+language);

        UserTrackHelper.sendLawSetLanguage(getViewScene(),countryCode.toLowerCase(),language, false);
        if (!language.equals(oldLanguage)) {
            trackPageShow();

            AdaptSwitch.getInstance().setEnabled(true);
            PreLoadManager.getInstance().clearAllCaches();
        }

        // Saved even when the language did not change, so the account-switch check in
        // saveCountryAndLanguage still runs for a new country.
        saveCountryAndLanguage(countryCode, language);
    }

    /**
     * Multi-language countries update both models and go through applyCountryChange.
     * Single-language ones are tracked, caches are cleared and the country is saved directly; the
     * view is closed and the locale applied, but onFinish is not called.
     */
    public final void changeCountry(@NonNull String countryCode) {
        if (AppSettings.getInstance().hasMultipleLanguages(countryCode)) {
            languagesAdapter.setCountry(countryCode);
            countriesAdapter.setSelectedCountryCode(countryCode);
            applyCountryChange(countryCode);
        } else {
            trackEvent(countryCode.toLowerCase());
            AdaptSwitch.getInstance().setEnabled(true);
            PreLoadManager.getInstance().clearAllCaches();
            view.closeView();
            saveCountry(countryCode);
            view.applyLocaleAndStep();
        }
    }

    protected abstract void onFinish();
    protected abstract String getViewScene();

    BaseChangeCountryPresenterImpl(
            @NonNull com.ali.ha.fulltrace.logger.a_2 log,
            @NonNull BaseChangeCountryView view,
            @NonNull CountriesModelAdapterImpl countriesAdapter) {
        super(log, view);
        this.view = view;
        this.countriesAdapter = countriesAdapter;
        boolean isLauncher = this instanceof LauncherCountryPresenter;
        // Links the view back to this presenter; the language model stays null until initCountries
        // runs.
        view.setPresenter(this);
    }


    /**
     * Reached through the AppSettings listener registered in initCountries. It only moves the
     * country list's selection and leaves the language model untouched.
     */
    @Override
    public final void onCountryChanged(@NonNull String countryCode) {
        countriesAdapter.onCountrySelected(countryCode);
    }

    @Override
    public void onCountrySelected(@NonNull String countryCode) {
        MrvLogger.logDebug("BaseChangeCountryPresen", "onSelectCountry---"+this);

        UserTrackHelper.sendLawSetVenture(getViewScene(), countryCode.toLowerCase());

        languagesAdapter.setCountry(countryCode);
        countriesAdapter.setSelectedCountryCode(countryCode);

        // In the settings presenter a selection only updates the models and closes the view;
        // SettingsChangeCountryPresenterImpl.onCountryConfirmed commits it later.
        if (this instanceof SettingsChangeCountryPresenterImpl) {
            view.closeView();
        } else {
            // Countries for which TradeUtils.isSpanishLocale holds skip language handling and are
            // saved with the system language.
            if (TradeUtils.isSpanishLocale(countryCode)) {
                saveCountryAndRefresh(countryCode);
            } else {
                applyCountryChange(countryCode);
            }
        }
    }

    /**
     * Resolves the language from the language model's country and selected position. The
     * language-settings presenter dismisses the dialog when the language is unchanged. Otherwise
     * it sends the pair to I18NMgt and calls changeLanguage from either result callback, using the
     * model's state at callback time. Other presenters send the pair without waiting for the
     * result and save at once. A click event is sent in every case.
     */
    public final void onLanguageConfirmed() {
        String uploadCountryCode, uploadLang, oldLang, country;

        country = languagesAdapter.getCountryCode();
        uploadCountryCode = languagesAdapter.getCountryCode();
        uploadLang = resolveLanguage(languagesAdapter.getSelectedPosition(), country);

        String viewScene = getViewScene();

        String countryCode = languagesAdapter.getCountryCode();
        int selectedPosition = languagesAdapter.getSelectedPosition();

        if (this instanceof SettingLanguagePresenter) {
            oldLang = AppSettings.getInstance().getEnvLanguageSubtag();
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("BaseChangeCountryPresen","onLanguageConfirmed---oldLang:"+oldLang+"---newLang:"+uploadLang);

            if (TextUtils.equals(oldLang, uploadLang)) {
                view.dismissDialog();
            } else {
                UserTrackMgr.getInstance().setGlobalLanguage(uploadLang);
                setCountryAndLanguage(languagesAdapter.getCountryCode(), uploadLang, new LazAbsRemoteListener() {
                    @Override
                    public void onResultSuccess(JSONObject postRelationRecommendResult) {
                        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("BaseChangeCountryPresen", "postRelationRecommend---onResultSuccess1---currentThread:"+Thread.currentThread().getName());
                        String lowerCase = languagesAdapter.getCountryCode();
                        changeLanguage(languagesAdapter.getSelectedPosition(), lowerCase);
                    }

                    @Override
                    public void onResultError(MtopResponse postRelationRecommendResult, String error) {
                        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("BaseChangeCountryPresen", "postRelationRecommend---onResultError1---currentThread:"+Thread.currentThread().getName());
                        String lowerCase = languagesAdapter.getCountryCode();
                        changeLanguage(languagesAdapter.getSelectedPosition(), lowerCase);
                    }
                });
            }
        } else {
            countryCode = languagesAdapter.getCountryCode();
            lastCountryCode = languagesAdapter.getCountryCode();
            lastLanguage = uploadLang;

            uploadCountryCode = countryCode;

            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("BaseChangeCountryPresen", "getCountryCode---uploadCountryCode:"+uploadCountryCode+"----uploadLang:"+uploadLang);
            setCountryAndLanguage(uploadCountryCode, uploadLang, new LazAbsRemoteListener() {
                @Override
                public void onResultSuccess(JSONObject postRelationRecommendResult) {
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("BaseChangeCountryPresen", "postRelationRecommend---onResultSuccess---currentThread:"+Thread.currentThread().getName());
                }

                @Override
                public void onResultError(MtopResponse postRelationRecommendResult, String error) {
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("BaseChangeCountryPresen", "postRelationRecommend---onResultError---currentThread:"+Thread.currentThread().getName());
                }
            });

            saveCountryAndLanguage(lastCountryCode, lastLanguage);
        }

        String language = uploadLang;

        String tag = I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getTag();
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("CountryLanguageTrack", "languageNextClick---viewScene:"+viewScene+"---countryCode:"+countryCode+"---languageCode:"+language+"---language:"+tag);
        UserTrackMgr.getInstance().setGlobalLanguage(language);

        String key = "member_settings";
        String arg = "page_onboarding";
        String arg2 = "zaldelio.onborarding.language_selection.next_clk";
        String obj = "zaldelio.member_settings.language_selection.save_clk";
        // Only the scene "launcher" selects the onboarding page, event name and spm values; any
        // other scene gets the member settings ones.
        boolean equals = TextUtils.equals(viewScene, "launcher");
        String arg22 = equals ? arg : key;
        String val = equals ? arg2 : obj;

        String page = arg22;
        int eventId = 2101;
        String eventName = val;
        MrvUtHelper trackerEv = new MrvUtHelper(page, eventId, eventName);

        String arg3 = equals ? "onboarding" : key;
        trackerEv.setSpmFirst(arg3);

        String arg4 = equals ? "language_selection" : "language_selection";
        trackerEv.setSpmSecond(arg4);

        String val1 = equals ? "next" : "save";
        trackerEv.setSpmThird(val1);


        // A null country is sent as "NULL"; otherwise the code is upper-cased. The language
        // argument joins both, so language "en" and country "sg" give nation "SG" and language
        // "en-SG".
        String nation = countryCode == null ? "NULL" : countryCode.toUpperCase();
        trackerEv.addArg("nation", nation);

        String val3 = language + "-" + nation;
        trackerEv.addArg("language", val3);

        trackerEv.send2();
    }

    /**
     * With a saved shop country, the country list selects it and the language model loads that
     * country's languages. Without one, the language model starts empty, with no country and
     * position -1. The listener is registered last, after the view has its adapters.
     */
    public final void initCountries(boolean chooseCountry) {

        NavItem saveCountry = ShopCountries.getSelectedShopCountry();
        if (saveCountry != null) {
            String countryCode = saveCountry.getTitle();
            countriesAdapter.setSelectedCountryCode(countryCode);

            languagesAdapter = new LanguagesModelAdapterImpl(countryCode);
        } else {
            languagesAdapter = new LanguagesModelAdapterImpl();
        }

        countriesAdapter.setChooseCountry(chooseCountry);

        view.initAdapters(countriesAdapter, this, languagesAdapter, this, getViewScene());
        AppSettings.getInstance().setListener(this);
    }

    /**
     * Both codes must be non-null because they are case-converted. The language tag is built as
     * the language plus the upper-cased country, so "en" and "sg" look up "en-SG". Only when both
     * lookups succeed is I18NMgt updated and the network environment reconfigured for the
     * configured mode; a failure from set is rethrown unchecked. postRelationRecommend is called
     * with the listener whether or not the lookups succeeded.
     */
    public static void setCountryAndLanguage(String countryCode, String languageCode, LazAbsRemoteListener listener) {
        Country country = Country.valueOfCode(countryCode.toLowerCase());
        Language language = Language.valueOfTag(languageCode.toLowerCase() + "-" + countryCode.toUpperCase());
        if (country != null && language != null) {
            I18NMgt i18NMgt = I18NMgt.getInstance(LazGlobal.application);
            try {
                i18NMgt.set(country, language);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            EnvModeEnum configedEnvMode = EnvInstance.getConfigedEnvMode();
            EnvInstance.getInstance(LazGlobal.application.getApplicationContext(), configedEnvMode).configureMtop();

        }
        TradeUtils.postRelationRecommend(listener);
    }

}

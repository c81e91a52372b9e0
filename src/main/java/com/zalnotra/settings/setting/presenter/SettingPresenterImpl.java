/*
 * Drives the account settings screen, acting on SettingViewImpl and routing to other screens
 * through SettingNavigator. start binds the view to this presenter and fills the country, language
 * and version rows. It also shows the login state and registers a local broadcast receiver for
 * four auth actions. That receiver refreshes the login state while it is registered, and
 * handleOnDestroy must be called to unregister it. Click handlers check the selected shop country
 * through AppSettings and ShopCountries before opening dialogs, and the language dialog also sends
 * exposure tracking.
 */
package com.zalnotra.settings.setting.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.diagnosis.base.r_2;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.remote.LazLoginService;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.core.Config;
import com.zalnotra.core.constants.NavItem;
import com.zalnotra.core.service.settings.AppSettings;
import com.zalnotra.core.service.settings.ShopCountries;
import com.zalnotra.core.utils.AppUtilsImpl;
import com.zalnotra.settings.presenter.BasePresenter;
import com.zalnotra.settings.setting.router.SettingNavigator;
import com.zalnotra.settings.setting.view.SettingView2;
import com.zalnotra.settings.setting.view.SettingViewImpl;
import com.zalnotra.settings.tracking.TrackingHelper;
import com.zalnotra.utils.ABUtils;
import com.zalnotra.android.language.LanguageTracker;

import java.util.ArrayList;
import java.util.HashMap;

public final class SettingPresenterImpl extends BasePresenter implements SettingPresenter, SettingView2 {
    /**
     * Only sign-out, success, error and cancel actions trigger a refresh; a null intent or any
     * other action is ignored.
     */
    private final BroadcastReceiver authReceiver = new BroadcastReceiver() {
        public final void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (TextUtils.equals(action, "com.zalnotra.android.auth.AUTH_SIGN_OUT") || TextUtils.equals(action, "com.zalnotra.android.auth.AUTH_SUCCESS") || TextUtils.equals(action, "com.zalnotra.android.auth.AUTH_ERROR") || TextUtils.equals(action, "com.zalnotra.android.auth.AUTH_CANCEL")) {
                    SettingPresenterImpl.this.refreshLoginState();
                }
            }
        }
    };
    @NonNull
    private final SettingNavigator router;
    @NonNull
    private final SettingViewImpl settingView;

    /**
     * Any Throwable from unregistering or from refreshing the view's remote config is logged and
     * reported, so teardown does not throw into the fragment lifecycle.
     */
    public final void handleOnDestroy() {
        try {
            LocalBroadcastManager.getInstance(LazGlobal.application).unregisterReceiver(this.authReceiver);
            if (this.settingView != null) {
                this.settingView.refreshRemoteConfig();
            }
        } catch (Throwable th) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("setting", "handl ondestroy error:", th);
            MrvLogger.reportException("launcher", "SettingPresenterImpl.handleOnDestroy", th);
        }
    }

    public final void logout() {
        LazLoginService.getInstance().logout();
        this.router.openAccountTab();
    }

    /**
     * Does nothing when no shop country is selected or when the selected country has a single
     * language. The dialog is shown before tracking, so a failure in the tracking block, which is
     * caught and reported below, cannot stop it.
     */
    public final void onChangeLanguageClicked() {
        AppSettings.getInstance();
        NavItem selectedShopCountry = ShopCountries.getSelectedShopCountry();
        if (selectedShopCountry != null) {
            String title = selectedShopCountry.getTitle();
            if (!AppSettings.getInstance().hasMultipleLanguages(title)) {
                return;
            }
            AppSettings.getInstance();
            AppSettings.getFirstLocale(title);
            AppSettings.getInstance();
            AppSettings.getLocalLanguageNames(title);
            AppSettings.getInstance();
            AppSettings.getEnvLanguageIndex();
            this.settingView.showChangeCountryDialog();
            try {
                HashMap hashMap = new HashMap();
                hashMap.put("scene", "setting_language");
                AppSettings.getInstance();
                // The country's language subtags, as text such as [en, th], are sent as expLans in
                // both the language exposure and the page event.
                ArrayList<String> scopeLanguages = AppSettings.getLanguageSubtags(title);
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("LazLanguageManager", "languageLocaleItems:" + scopeLanguages.toString());
                hashMap.put("expLans", scopeLanguages.toString());
                hashMap.put("isNewOnBoarding", ABUtils.getNewOnBoardingFlag());
                LanguageTracker.trackLanguageExposure(hashMap);
                String languages = scopeLanguages.toString();
                String buildSpm = TrackingHelper.buildSpm("a2a4p", "member_settings");
                HashMap exposureParams = new HashMap();
                exposureParams.put("venture", I18NMgt.getInstance(LazGlobal.application).getEVNVenture());
                exposureParams.put("scene", "setting_language");
                exposureParams.put("expLans", languages);
                exposureParams.put("spm", buildSpm);
                TrackingHelper.sendPageEvent("member_settings", "/buyer_member.myaccount_settings.language_select_exposure", exposureParams);
            } catch (Exception e) {
                MrvLogger.reportException("launcher", "SettingPresenterImpl.onChangeLanguageClicked", e);
            }
        }
    }

    public final void onLanguageClick() {
        AppSettings.getInstance();
        // The country dialog opens whenever the supported country count is not exactly one, so
        // zero countries also open it.
        if (ShopCountries.getSupportedShopCountries().length != 1) {
            this.router.showCountryDialog();
        }
    }

    public final void openAccountSettings() {
        this.router.openMessageSettings();
    }

    /**
     * Called from start and from the auth receiver. A logged-in user sees the logout button with
     * the account email; otherwise the button is hidden. The view is told the login state either
     * way.
     */
    public final void refreshLoginState() {
        boolean isLoggedIn = LazAccountProvider.getInstance().isLoggedIn();
        if (isLoggedIn) {
            this.settingView.showLogoutButton();
            this.settingView.setLogoutEmail(LazAccountProvider.getInstance().getEmail());
        } else {
            this.settingView.hideLogoutButton();
        }
        this.settingView.setIsLogin(isLoggedIn);
    }

    /**
     * Call once per view; bindViews comes first so view callbacks reach this presenter before any
     * row is filled.
     */
    public final void start() {
        this.settingView.bindViews(this);
        AppSettings.getInstance();
        NavItem selectedShopCountry = ShopCountries.getSelectedShopCountry();
        if (selectedShopCountry != null) {
            this.settingView.setCountryItem(selectedShopCountry.getKey(), selectedShopCountry.getIcon());
            AppSettings.getInstance();
            // With only one supported country the country icon is cleared, which matches
            // onLanguageClick opening no dialog in that case.
            if (ShopCountries.getSupportedShopCountries().length == 1) {
                this.settingView.clearCountryIcon();
            }
            String title = selectedShopCountry.getTitle();
            // The language row appears only for multi-language countries and is labelled with the
            // local name of the current environment language.
            if (AppSettings.getInstance().hasMultipleLanguages(title)) {
                AppSettings.getInstance();
                String localName = AppSettings.getLocalName(I18NMgt.getInstance(LazGlobal.application).getENVLanguage());
                AppSettings.getInstance();
                AppSettings.getFirstLocale(title);
                this.settingView.setLanguageItem(localName);
                this.settingView.showLanguageItem();
            } else {
                this.settingView.hideLanguageItem();
            }
        }
        SettingViewImpl settingViewImpl = this.settingView;
        AppSettings.getInstance();
        AppSettings.loadSoundSetting();
        settingViewImpl.getClass();
        SettingViewImpl settingViewImpl2 = this.settingView;
        AppSettings.getInstance();
        AppSettings.loadNotificationSetting();
        settingViewImpl2.getClass();
        // The login state is drawn once here and then kept current by the receiver registered
        // next, which handleOnDestroy later unregisters.
        refreshLoginState();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zalnotra.android.auth.AUTH_SIGN_OUT");
        intentFilter.addAction("com.zalnotra.android.auth.AUTH_SUCCESS");
        intentFilter.addAction("com.zalnotra.android.auth.AUTH_CANCEL");
        intentFilter.addAction("com.zalnotra.android.auth.AUTH_ERROR");
        LocalBroadcastManager.getInstance(LazGlobal.application).registerReceiver(this.authReceiver, intentFilter);
        SettingViewImpl settingViewImpl3 = this.settingView;
        AppSettings.getInstance();
        String appVersion = AppUtilsImpl.getInstance().getAppVersion();
        AppSettings.getInstance();
        // The version row shows the version code, the version name and the build id.
        settingViewImpl3.setVersionText(AppUtilsImpl.getInstance().getAppVersionCode(), appVersion, Config.MTL_BUILD_ID);
        // Exposure tracking receives the login state read at this point.
        this.settingView.trackExposure(LazAccountProvider.getInstance().isLoggedIn());
    }

    /**
     * The view is passed to BasePresenter as its page delegate and is also kept here.
     */
    public SettingPresenterImpl(@NonNull com.ali.ha.fulltrace.logger.a_2 logger, @NonNull SettingViewImpl settingViewImpl, @NonNull SettingNavigator settingNavigator) {
        super(logger, settingViewImpl);
        this.settingView = settingViewImpl;
        this.router = settingNavigator;
    }
}

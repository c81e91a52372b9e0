/*
 * Drives the settings screen. The constructor reads remote switches, and bindViews then finds each
 * row in the supplied content view and wires click handlers. Each handler sends a tracking event,
 * then either navigates or calls the presenter. Some rows navigate only through LoginHelper's
 * login step. The later show, hide and set methods change views that bindViews assigns, so
 * bindViews must run first. Logout goes through a warning dialog whose buttons forward to a
 * listener built around the presenter. A version-label tap counter shows device push identifiers
 * in a toast.
 */
package com.zalnotra.settings.setting.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalk.diagnosis.base.r_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.address.form.adapter.AddressBundles;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.remote.LazLoginService;
import com.alvavia.android.login.user.fragment.LogMessageHelper;
import com.alvavia.android.login.utils.LoginSPUtils;
import com.alvavia.android.login.widget.AgreementCheckListener;
import com.alvavia.android.login.widget.CheckBoxToggleListener;
import com.alvavia.android.login.widget.DialogCancelButtonListener;
import com.alvavia.android.login.widget.DialogCancelClickListener;
import com.alvavia.android.login.widget.DialogConfirmClickListener;
import com.alvavia.android.review.core.network.LazUserMtopUtils;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.component.utils.TrackingUtils;
import com.zalnotra.android.compat.usertrack.UserTrackHelper;
import com.zalnotra.android.design.button.LazButton;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.i18n.Language;
import com.zalnotra.android.language.LanguageManager;
import com.zalnotra.android.provider.login.LoginHelper;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.widgets.ui.LazToast;
import com.zalnotra.core.service.settings.AppSettings;
import com.zalnotra.core.service.settings.ShopCountries;
import com.zalnotra.core.view.FontCheckedBox;
import com.zalnotra.customviews.RowItemView;
import com.zalnotra.nav.Dragon;
import com.zalnotra.settings.changecountry.ChangeCountryFragmentV2;
import com.zalnotra.settings.setting.configs.PrivacyConfigManager;
import com.zalnotra.settings.setting.presenter.SettingPresenterImpl;
import com.zalnotra.settings.tracking.TrackingHelper;
import com.zalnotra.settings.util.DragonNavigator;
import com.zalnotra.settings.util.LazUrlProvider;
import com.zalnotra.settings.view.SettingPageDelegate;
import com.zaldelio.android.R;
import com.taobao.orange.OrangeConfig;
import com.ut.device.UTDevice;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Locale;

import com.zalnotra.android.language.LanguageTracker;
import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * Passes the activity and fragment to SettingPageDelegate and keeps the activity as
 * fragmentActivity for contexts and navigation; the SettingView setters are no-ops.
 */
public class SettingViewImpl extends SettingPageDelegate implements SettingView {

    /**
     * The inflated settings layout; every findViewById in this class searches it.
     */
    private final View rootView;
    private TextView appVersionView;
    private View feedbackView;
    private View developerNoticeView;

    private FragmentActivity fragmentActivity;

    /**
     * Typed as RowItemView so setLanguageItem can set its left and right text.
     */
    private RowItemView changeLanguageContainer;
    private View myPreferenceContainer;
    private View policiesContainer;
    private View serviceAgreementContainer;
    private View helpContainer;
    private View addressBookContainer;
    private View accountInformationContainer;
    private View logoutContainer;
    private View notificationContainer;
    /**
     * Package-private, unlike the other row fields, so classes in this package can reach it.
     */
    View privacyProtectContainer;
    private View sliderView;

    /**
     * Created in the constructor; trackExposure returns early only when this is null.
     */
    private android.taobao.windvane.jsbridge.api.c_2 bridge;
    /**
     * Defaults to true; loadOrangeConfig replaces it only when the remote JSON parses to a
     * non-null object.
     */
    private boolean feedbackCountryEnabled = true;

    /**
     * Counts version-label taps while the easter egg is enabled, and is reset to 0 on reaching 20.
     */
    private int easterEggCounter;
    private boolean easterEggEnabled = false;
    /**
     * Set on the first version-label tap, so the remote config is reloaded once per view instance.
     */
    private boolean easterEggUnlocked = false;
    /**
     * Assigned in bindViews; setCountryItem and clearCountryIcon use it, so those need bindViews
     * to have run.
     */
    private RowItemView changeCountryView;
    /**
     * Created at field initialization, so it already exists when the constructor registers its
     * listener.
     */
    private PrivacyConfigManager configManager = new PrivacyConfigManager();

    /**
     * contentView must already hold the settings layout, because bindViews looks up every row in
     * it.
     */
    public SettingViewImpl(@NonNull FragmentActivity activity, Fragment fragment, @NonNull View contentView) {
        super(activity, fragment);

        this.rootView = contentView;
        this.fragmentActivity = activity;
        this.bridge = new android.taobao.windvane.jsbridge.api.c_2();

        // Reads the switches before bindViews, which checks feedbackCountryEnabled to decide
        // whether to hide the feedback row.
        loadOrangeConfig();

        configManager.addUpdateListener(new ConfigUpdateListener(this));
    }

    /**
     * Reads two remote switches. Any throwable is logged, and the fields keep whatever they held
     * when it was thrown, so a failure after the first switch still keeps its new value.
     */
    private void loadOrangeConfig() {
        try {
            String easterEggSwitch = OrangeConfig.getInstance().getConfig("switch_easter_egg", "swtich", "0");
            // Only a non-empty "0" disables the egg. The default "0" therefore disables it, while
            // an empty string or any other value such as "1" enables it.
            if (!TextUtils.isEmpty(easterEggSwitch) && easterEggSwitch.equals("0")) {
                easterEggEnabled = false;
            } else {
                easterEggEnabled = true;
            }

            // The value is a JSON object keyed by country code, for example {"es":"true"}.
            String feedbackCountryConfig = OrangeConfig.getInstance().getConfig("feedback_country_switch", "enable", "{\"es\":\"true\"}");
            String country = I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode();
            JSONObject countryConfig = JSON.parseObject(feedbackCountryConfig);
            if (countryConfig != null) {
                // Enabled only when the entry is exactly the string "true". With the default
                // config and country code "es" this is true; any other code finds no key, gets
                // null and so false.
                feedbackCountryEnabled = String.valueOf(true).equals(countryConfig.getString(country));
            }

        } catch (Throwable t) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("SettingViewImpl", "ORANGE_SWITCH:", t);
            MrvLogger.error("launcher", "SettingViewImpl.loadOrange", t);
        }
    }

    @Override
    public void setIsLogin(boolean headerVisibility) {
    }

    @Override
    public void setLogoutEmail(final String loginEmail) {
    }

    /**
     * loginStatus is unboxed, so it must not be null; true is sent as "loggedin" and false as
     * "notloggedin".
     */
    public final void trackExposure(final Boolean loginStatus) {
        if (bridge == null) {
            return;
        }
        String spm = TrackingHelper.buildSpm("a2a4p", "member_settings");
        HashMap<String, String> exp = new HashMap<>();
        exp.put("venture", I18NMgt.getInstance(LazGlobal.application).getEVNVenture());
        exp.put("status", loginStatus ? "loggedin" : "notloggedin");
        exp.put("spm", spm);
        TrackingHelper.sendPageEvent("member_settings", "/buyer_member.myaccount_settings.exposure", exp);
    }

    /**
     * Returns the activity, which the handlers use for LoginHelper and for string lookups.
     */
    public Context getContext() {
        return fragmentActivity;
    }

    /**
     * Must run before the show, hide and set methods, which use the fields assigned here. The
     * country, language and notification handlers cast presenter to SettingPresenterImpl, so
     * another SettingView2 implementation fails with ClassCastException when one of those rows is
     * clicked.
     */
    public final void bindViews(@NonNull SettingView2 presenter) {
        sliderView = rootView.findViewById(R.id.slider_3);
        accountInformationContainer = rootView.findViewById(R.id.setting_account_information_container);
        addressBookContainer = rootView.findViewById(R.id.setting_address_book_container);
        privacyProtectContainer = rootView.findViewById(R.id.setting_privacy_protect_container);
        myPreferenceContainer = rootView.findViewById(R.id.setting_my_preference_container);
        policiesContainer = rootView.findViewById(R.id.setting_policies_container);
        serviceAgreementContainer = rootView.findViewById(R.id.setting_service_agreement_container);
        helpContainer = rootView.findViewById(R.id.setting_help_container);

        feedbackView = rootView.findViewById(R.id.setting_feedback);
        // If TrackingUtils turns feedback on, that wins: the row and its divider line are shown
        // and an exposure is sent. Otherwise the country switch can only hide the row; when the
        // switch is enabled the row keeps its layout visibility.
        if (TrackingUtils.isFeedbackTurnSetting()) {
            rootView.findViewById(R.id.v_line_on_feedback).setVisibility(View.VISIBLE);
            feedbackView.setVisibility(View.VISIBLE);
            HashMap<String, String> feedbackParams = new HashMap<>();
            feedbackParams.put("from", "android");
            feedbackParams.put("venture", I18NMgt.getInstance(LazGlobal.application).getEVNVenture());
            TrackingHelper.trackExposure("/buyer_member.myaccount_settings.feedback_exposure",
                    TrackingHelper.buildSpm("a2a4p", "member_settings", "feedback"), feedbackParams);
        } else if (!feedbackCountryEnabled) {
            feedbackView.setVisibility(View.GONE);
        }
        developerNoticeView = rootView.findViewById(R.id.setting_developer_notice);

        notificationContainer = rootView.findViewById(R.id.setting_notification_container);
        changeLanguageContainer = rootView.findViewById(R.id.change_language_container);
        logoutContainer = rootView.findViewById(R.id.setting_logout_container_new);
        appVersionView = rootView.findViewById(R.id.app_version);

        changeCountryView = rootView.findViewById(R.id.changeCountryHeader);
        // Queued through TaskExecutor.postUi instead of run inline; scheduleReveal queues the same
        // runnable.
        TaskExecutor.postUi(new RevealViewRunnable(this));

        AppSettings.getInstance();
        // The country row gets a click handler only when more than one shop country is supported;
        // with a single country, taps on it do nothing.
        if (ShopCountries.getSupportedShopCountries().length > 1) {
            changeCountryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("venture", I18NMgt.getInstance(LazGlobal.application).getEVNVenture());
                    params.put("scene", "setting_language");
                    TrackingHelper.sendClickEvent("/buyer_member.myaccount_settings.country_click",
                            TrackingHelper.buildSpm("a2a4p", "member_settings", "language"), params);
                    UserTrackHelper.trackEvent("page_setting", "lazadasetting.country", null, null);
                    ((SettingPresenterImpl) presenter).onLanguageClick();
                }
            });
        }

        // Calls the presenter first, then records the language entrance and the click event.
        changeLanguageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SettingPresenterImpl) presenter).onChangeLanguageClicked();
                LanguageManager.getInstance();
                HashMap<String, String> sceneParams = new HashMap<>();
                sceneParams.put("scene", "setting_language");
                LanguageTracker.trackLanguageEntrance(sceneParams);
                HashMap<String, String> params = new HashMap<>();
                params.put("venture", I18NMgt.getInstance(LazGlobal.application).getEVNVenture());
                params.put("scene", "setting_language");
                TrackingHelper.sendClickEvent("/buyer_member.myaccount_settings.language_click",
                        TrackingHelper.buildSpm("a2a4p", "member_settings", "country"), params);
            }
        });
        // Payment options, my preference, account information and address book navigate only
        // inside a runnable handed to LoginHelper with a settings login URL. The remaining URL
        // rows open directly.
        rootView.findViewById(R.id.myPaymentMethodsView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                params.put("from", "android");
                params.put("venture", I18NMgt.getInstance(LazGlobal.application).getEVNVenture());
                TrackingHelper.sendClickEvent("/lazada_member.myaccount_settings.payment_option_click",
                        TrackingHelper.buildSpm("a2a4p", "member_settings", "payment_option_click"), params);

                new LoginHelper(getContext()).loginWithContext(getContext(), new Runnable() {
                    @Override
                    public void run() {
                        String paymentOptionsUrl;
                        // The PREPARE environment gets the pre-release payment options page; every
                        // other mode gets the production page.
                        if (LazUserMtopUtils.getEnvMode() == EnvModeEnum.PREPARE) {
                            paymentOptionsUrl  = "https://pre-www.shop.example/cl/wallet-test/payoptions?hybrid=1&lzd_navbar_hidden=true&lzd_navbar_hidden=true&hide_h5_title=true"; // 预发布测试连接
                        } else {
                            paymentOptionsUrl  = "https://www.shop.example/cl/wallet/payoptions?hybrid=1&lzd_navbar_hidden=true&lzd_navbar_hidden=true&hide_h5_title=true";
                        }

                        DragonNavigator.startDragon(fragmentActivity, paymentOptionsUrl, null);
                    }
                }, false, "shop://native.m.shop.example/login?bizScene=settings");
            }
        });
        // Tracks the click and opens the warning dialog; logout itself goes only through the
        // dialog's button listeners.
        logoutContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                params.put("venture", I18NMgt.getInstance(LazGlobal.application).getEVNVenture());
                TrackingHelper.sendClickEvent("/buyer_member.myaccount_settings.logout_click",
                        TrackingHelper.buildSpm("a2a4p", "member_settings", "logout_click"), params);
                showLogoutDialog(presenter);
            }
        });

        privacyProtectContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                params.put("venture", I18NMgt.getInstance(LazGlobal.application).getEVNVenture());
                TrackingHelper.sendClickEvent("/buyer_member.myaccount_settings.privacy_setting_click",
                        TrackingHelper.buildSpm("a2a4p", "member_settings", "privacy_setting_click"), params);
                // The privacy settings, policies, terms and help rows skip the login step and open
                // their provider URL at once.
                DragonNavigator.startDragon(fragmentActivity, LazUrlProvider.getInstance().getUserAuthorizeSettingUrl(), null);
            }
        });

        myPreferenceContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                params.put("from", "android");
                params.put("venture", I18NMgt.getInstance(LazGlobal.application).getEVNVenture());
                TrackingHelper.sendClickEvent("/lazada_member.myaccount_settings.my_preference_click",
                        TrackingHelper.buildSpm("a2a4p", "member_settings", "my_preference_click"), params);
                new LoginHelper(getContext()).loginWithContext(getContext(), new Runnable() {
                    @Override
                    public void run() {
                        DragonNavigator.startDragon(fragmentActivity, LazUrlProvider.getInstance().getPreferenceSettingUrl(), null);
                    }
                }, false, "shop://native.m.shop.example/login?bizScene=settings");
            }
        });

        policiesContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                params.put("venture", I18NMgt.getInstance(LazGlobal.application).getEVNVenture());
                TrackingHelper.sendClickEvent("/buyer_member.myaccount_settings.privacy_policy_click",
                        TrackingHelper.buildSpm("a2a4p", "member_settings", "privacy_policy_click"), params);
                DragonNavigator.startDragon(fragmentActivity, LazUrlProvider.getInstance().getPrivacyNoticeUrl2(), null);
            }
        });

        serviceAgreementContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                params.put("venture", I18NMgt.getInstance(LazGlobal.application).getEVNVenture());
                TrackingHelper.sendClickEvent("/buyer_member.myaccount_settings.service_agreement_click",
                        TrackingHelper.buildSpm("a2a4p", "member_settings", "terms_condition_click"), params);
                DragonNavigator.startDragon(fragmentActivity, LazUrlProvider.getInstance().getTermsAndConditionsUrl2(), null);
            }
        });

        helpContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                params.put("venture", I18NMgt.getInstance(LazGlobal.application).getEVNVenture());
                TrackingHelper.sendClickEvent("/buyer_member.myaccount_settings.help_click",
                        TrackingHelper.buildSpm("a2a4p", "member_settings", "help"), params);
                DragonNavigator.startDragon(fragmentActivity, LazUrlProvider.getInstance().getHelpChatUrl(), null);
            }
        });

        feedbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.taobao.windvane.jsbridge.api.c_2.m();
                Dragon dragon = Dragon.fromUrl(fragmentActivity, "shop://native.m.shop.example/feedback");
                dragon.putString("feedbackEntry", "setting");
                dragon.start();
            }
        });

        developerNoticeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.taobao.windvane.jsbridge.api.c_2.m();
                // Opens the feedback path over the http scheme, without the feedbackEntry extra
                // that the feedback row adds.
                Dragon.fromUrl(fragmentActivity, "http://native.m.shop.example/feedback").start();
            }
        });

        accountInformationContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                params.put("venture", I18NMgt.getInstance(LazGlobal.application).getEVNVenture());
                TrackingHelper.sendClickEvent("/buyer_member.myaccount_settings.account_information_click",
                        TrackingHelper.buildSpm("a2a4p", "member_settings", "account_info_click"), params);
                new LoginHelper(getContext()).loginWithContext(getContext(), new Runnable() {
                    @Override
                    public void run() {
                        DragonNavigator.startDragon(fragmentActivity, LazUrlProvider.getInstance().getProfileUrl(), null);
                    }
                }, false, "shop://native.m.shop.example/login?bizScene=settings");
            }
        });

        addressBookContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                params.put("venture", I18NMgt.getInstance(LazGlobal.application).getEVNVenture());
                TrackingHelper.sendClickEvent("/buyer_member.myaccount_settings.address_book_click",
                        TrackingHelper.buildSpm("a2a4p", "member_settings", "address_book_click"), params);
                new LoginHelper(getContext()).loginWithContext(getContext(), new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the other login-gated rows, this passes a bundle that marks the
                        // entry point as addressBook.
                        DragonNavigator.startDragon(fragmentActivity, LazUrlProvider.getInstance().getAddressBookUrl(), AddressBundles.create("from", "addressBook"));
                    }
                }, false, "shop://native.m.shop.example/login?bizScene=settings");
            }
        });

        // Hidden here, so its click handler fires only if other code makes the row visible again.
        notificationContainer.setVisibility(View.GONE);

        notificationContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                params.put("from", "android");
                params.put("venture", I18NMgt.getInstance(LazGlobal.application).getEVNVenture());
                TrackingHelper.sendClickEvent("/lazada_member.myaccount_settings.message_click",
                        TrackingHelper.buildSpm("a2a4p", "member_settings", "message"), params);
                UserTrackHelper.trackEvent("page_setting", "lazadasetting.notifications", null, null);
                ((SettingPresenterImpl) presenter).openAccountSettings();
            }
        });

        // Wired only when the layout contains an app_version view.
        if (appVersionView != null) {
            // Tapping the version label 20 times shows the device push info when the easter egg switch is on
            appVersionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first tap reloads the remote switches, so a change made since
                    // construction takes effect, and logs the result.
                    if (!easterEggUnlocked) {
                        easterEggUnlocked = true;
                        loadOrangeConfig();
                        com.alibaba.android.dingtalk.anrcanary.base.barrier.a_2.b(
                                com.ali.ha.fulltrace.a_2.a("egg switch:"), easterEggEnabled, "SettingViewImpl");
                    }

                    // While the egg is disabled, taps are not counted at all.
                    if (!easterEggEnabled) {
                        return;
                    }

                    easterEggCounter++;
                    // Example: taps 1 to 19 raise the counter to 19. The 20th tap reaches 20,
                    // resets the counter to 0 and shows the toast, so 20 more taps are needed for
                    // the next toast.
                    if (easterEggCounter >= 20) {
                        easterEggCounter = 0;
                        copyDeviceInfo(SettingViewImpl.this);
                    }
                }
            });
        }
    }

    /**
     * The click event is tracked before the guard, so it is sent even when the activity is
     * finishing and no dialog appears.
     */
    private void showLogoutDialog(SettingView2 presenter) {
        UserTrackHelper.trackEvent("page_setting", "lazadasetting.logout", null, null);

        if (fragmentActivity == null || fragmentActivity.isFinishing() || fragmentActivity.isDestroyed()) {
            return;
        }

        ChameleonDimens.init(getContext());
        // Copies the stored one-click-login choice into the static flag on LazLoginService before
        // the dialog opens.
        LazLoginService.oneClickLoginEnabled = LoginSPUtils.getInstance().getOneClickLoginCheckedResult();
        LogoutDialogListener logoutListener = new LogoutDialogListener(presenter);
        showLoginWarningDialog(fragmentActivity, logoutListener);
    }

    /**
     * Inflates the warning layout into a Dialog and fills its text from application resources.
     * Close, cancel and confirm each go through a listener object that holds both the dialog and
     * logoutListener.
     */
    private void showLoginWarningDialog(final Activity activity, final LogoutDialogListener logoutListener) {
        LogMessageHelper logMessageHelper = new LogMessageHelper();
        View warningDialogView = LayoutInflater.from(activity).inflate(R.layout.arise_logout_warning_dialog_layout, null);
        final Dialog warningDialog = new Dialog(activity, R.style.login_common_dialog_bottom);

        TextView tvDeactivateTitle = warningDialogView.findViewById(R.id.dialog_title);
        TextView tvDeactivateMessage = warningDialogView.findViewById(R.id.dialog_message);

        LazButton btnCancel = warningDialogView.findViewById(R.id.left_btn);
        LazButton btnConfirm = warningDialogView.findViewById(R.id.right_btn);
        LinearLayout oneClickLoginTipContainer = warningDialogView.findViewById(R.id.oneClickLoginTipContainer);
        FontCheckedBox checkBox = warningDialogView.findViewById(R.id.oneClickLoginCheckBox);

        tvDeactivateTitle.setText(LazGlobal.application.getResources().getString(R.string.arise_logout_warning_label));
        tvDeactivateMessage.setText(LazGlobal.application.getResources().getString(R.string.arise_logout_warning_tip));

        btnCancel.setText(LazGlobal.application.getResources().getString(R.string.arise_login_dialog_resend_cancel));

        Language language = I18NMgt.getInstance(LazGlobal.application).getENVLanguage();
        // Portuguese (PT_PT) gets the small button size; every other language gets medium.
        String sizeMode = Language.PT_PT == language ? "small" : "medium";
        btnCancel.setSizeMode(sizeMode);
        btnConfirm.setSizeMode(sizeMode);

        btnConfirm.setText(LazGlobal.application.getResources().getString(R.string.arise_logout_label));

        // Tapping the tip container toggles the checkbox. The checkbox starts from the stored
        // one-click-login result, and its changes go to AgreementCheckListener with the
        // LogMessageHelper.
        oneClickLoginTipContainer.setOnClickListener(new CheckBoxToggleListener(checkBox));
        checkBox.setChecked(LoginSPUtils.getInstance().getOneClickLoginCheckedResult());
        checkBox.setOnCheckedChangeListener(new AgreementCheckListener(logMessageHelper));

        LinearLayout llClose = warningDialogView.findViewById(R.id.ll_close);
        llClose.setOnClickListener(new DialogCancelButtonListener(warningDialog, logoutListener));
        btnCancel.setOnClickListener(new DialogCancelClickListener(warningDialog, logoutListener));
        btnConfirm.setOnClickListener(new DialogConfirmClickListener(warningDialog, logoutListener));

        // Must come before getLayoutParams. The view was inflated with a null parent, so it has no
        // layout params until setContentView attaches it, and the width override would otherwise
        // hit null.
        warningDialog.setContentView(warningDialogView);

        ViewGroup.LayoutParams layoutParams = warningDialogView.getLayoutParams();
        // Sets the width to the laz_ui_adapt_300dp dimension, whatever the screen size.
        layoutParams.width = LazGlobal.application.getResources().getDimensionPixelOffset(R.dimen.laz_ui_adapt_300dp);
        warningDialogView.setLayoutParams(layoutParams);

        // Touching outside cancels the dialog without going through the cancel button's listener.
        warningDialog.setCanceledOnTouchOutside(true);

        warningDialog.show();

        // 一键登录登出弹窗曝光埋点
        String spm = TrackingHelper.buildSpm("member_settings", "logout_dialog");

        // The returned map becomes the args of the custom hit; showLogoutButton sends the same
        // event id, 2201.
        HashMap<String, String> builderMap = k_2.b("spm", spm);

        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder("member_settings",
                2201, "/setting.oneClickLogin.logout_dialog_exp", "", "", builderMap);

        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * Looks the label up again instead of using appVersionView, and returns if the layout lacks
     * it. Example: "7.1.0", 123 and "gp" give "7.1.0 (123_gp)", then "_" plus the platform string
     * when that resource is non-empty. Locale.US keeps the number in ASCII digits.
     */
    public final void setVersionText(int versionCode, String trimmedVersionName, String channelId) {
        TextView versionNameView = rootView.findViewById(R.id.app_version);
        if (versionNameView == null) {
            return;
        }

        String versionText = String.format(Locale.US, "%s (%d_%s)", trimmedVersionName, versionCode, channelId);
        String platform = LazGlobal.application.getString(R.string.mtl_channel_platform);
        if (!TextUtils.isEmpty(platform)) {
            versionText += ("_" + platform);
        }

        versionNameView.setText(versionText);
    }

    /**
     * Needs bindViews first, because logoutContainer and sliderView are assigned there. The slider
     * is shown together with the row, and an exposure hit with an empty page argument is sent.
     */
    public final void showLogoutButton() {
        logoutContainer.setVisibility(View.VISIBLE);
        sliderView.setVisibility(View.VISIBLE);
        HashMap<String, String> builderMap = k_2.b("spm", TrackingHelper.buildSpm("a2a4p", "member_settings", "logout"));
        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder("member_settings",
                2201, "", "", "", builderMap);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public final void hideLogoutButton() {
        // Hides the slider together with the row, but sends no tracking.
        logoutContainer.setVisibility(View.GONE);
        sliderView.setVisibility(View.GONE);
    }

    /**
     * Its only action is a call to RemoteConfigSys.removeNamespaceListener, made when
     * configManager is non-null, which holds from field initialization.
     */
    public final void refreshRemoteConfig() {
        if (configManager != null) {
            RemoteConfigSys.getInstance().removeNamespaceListener();
        }
    }

    /**
     * Setting the country value also makes the row visible, whether or not bindViews attached a
     * click handler to it.
     */
    public final void setCountryItem(@NonNull String text, @NonNull Drawable icon) {
        changeCountryView.setVisibility(View.VISIBLE);
        changeCountryView.setRightText(text);
        changeCountryView.setRightLeftIcon(icon);
    }

    public final void clearCountryIcon() {
        changeCountryView.setRightIcon(null);
    }

    /**
     * The left label always comes from the language string resource; only the right text changes.
     */
    public final void setLanguageItem(@NonNull String text) {
        String label1 = getContext().getString(R.string.language);
        changeLanguageContainer.setLeftText(label1);
        changeLanguageContainer.setRightText(text);
    }

    /**
     * Uses mode 1 on the activity's support fragment manager, where SettingNavigator uses 0 with
     * the same tag.
     */
    public final void showChangeCountryDialog() {
        String type = getContext().getString(R.string.language);
        ChangeCountryFragmentV2 changeCountryFragment = new ChangeCountryFragmentV2(1);
        changeCountryFragment.show(fragmentActivity.getSupportFragmentManager(), "halfScreenDialog");
    }

    public final void showLanguageItem() {
        changeLanguageContainer.setVisibility(View.VISIBLE);
    }

    public final void hideLanguageItem() {
        changeLanguageContainer.setVisibility(View.GONE);
    }

    /**
     * Queues another RevealViewRunnable on the UI thread, as bindViews does.
     */
    static void scheduleReveal(SettingViewImpl widget) {
        TaskExecutor.postUi(new RevealViewRunnable(widget));
    }

    /**
     * Builds one string from the UT device id and from the ROM token and push channel id stored in
     * sp_rom, then shows it in a long toast. Any throwable is logged instead.
     */
    static void copyDeviceInfo(SettingViewImpl widget) {
        try {
            SharedPreferences sp = widget.fragmentActivity.getSharedPreferences("sp_rom", Context.MODE_PRIVATE);
            String romToken = sp.getString("rom_token", "");
            String channelID = sp.getString("device_channelID", "");
            String utDid = UTDevice.getUtdid(widget.fragmentActivity);

            StringBuilder pushInfo = new StringBuilder();
            // Each non-empty value is followed by its marker. Example: utdid "U", token "T" and no
            // channel give "Uut_Ttk_"; if all three are empty, the toast is empty.
            if (!TextUtils.isEmpty(utDid)) {
                pushInfo.append(utDid).append("ut_");
            }
            if (!TextUtils.isEmpty(romToken)) {
                pushInfo.append(romToken).append("tk_");
            }
            if (!TextUtils.isEmpty(channelID)) {
                pushInfo.append(channelID).append("ch");
            }
            LazToast.makeText(LazGlobal.application, pushInfo.toString(), Toast.LENGTH_LONG).show();
        } catch (Throwable t) {
            MrvLogger.error("launcher", "SettingViewImpl.copyInfomation", t);
        }
    }
}

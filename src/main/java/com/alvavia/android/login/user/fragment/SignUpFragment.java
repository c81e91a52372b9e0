/*
 * Runs the sign-up screen: an account field with a country code, email-domain suggestions, a
 * password field with a rule checklist, an email-marketing (EDM) opt-in box, terms links, social
 * login buttons, and server-driven Chameleon templates that show vouchers or benefits.
 * initContentView binds the views and listeners, then reads the extra-info argument, which either
 * renders a voucher template or asks the presenter for sign-up equity; the equity comes back
 * through showSignUpEquity. The presenter reads input through the getters and reports results
 * through the show/clear methods. The loading dialog is shown through posted runnables and placed
 * near the send button. A local broadcast can replace the USP text until the view is destroyed.
 */
package com.alvavia.android.login.user.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.taobao.windvane.jsbridge.api.d_2;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.auth.SocialAccount;
import com.alvavia.android.login.core.basic.AbsActivity;
import com.alvavia.android.login.dinamic.DinamicPresetConfigurator;
import com.alvavia.android.login.tracker.LoginAnalytics;
import com.alvavia.android.login.tracker.UtEventHelper;
import com.alvavia.android.login.user.activity.LoginActivity;
import com.alvavia.android.login.user.presenter.signup.SignUpPresenter;
import com.alvavia.android.login.user.validator.validator.EmailValidator;
import com.alvavia.android.login.user.validator.verify.adapter.VerifyRuleAdapter;
import com.alvavia.android.login.user.validator.verify.PasswordRuleChecker;
import com.alvavia.android.login.utils.ViewUtils2;
import com.alvavia.android.login.widget.AuthDialogs;
import com.alvavia.android.login.widget.AuthLoginView;
import com.alvavia.android.login.widget.ClearableEditText;
import com.alvavia.android.login.widget.FieldInputView;
import com.alvavia.android.login.widget.HtmlSupportTextView;
import com.alvavia.android.login.widget.listener.AbsSingleClickListener;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.countrycode.CountryCodeView;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.userauthorize.UserAuthorizeMgr;
import com.zalnotra.core.utils.SharedPrefHelper;
import com.zaldelio.android.R;
import com.taobao.orange.OrangeConfig;

import app.config.RomFeatures;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * View side of the sign-up MVP pair. SignUpPresenter is created in newPresenter and reached
 * through mPresenter, and it drives this class through the SignUpView methods.
 */
public class SignUpFragment extends com.alvavia.android.login.core.basic.AbsPageTrackFragment<com.alvavia.android.login.user.presenter.signup.SignUpPresenter> implements com.alvavia.android.login.user.view.SignUpView {
    /**
     * KEY_EXTRA_INFO is read by dealWithExtraInfo and KEY_BIZ_SCENE by isMcHpBizScene. In this
     * class KEY_TITLE is only written, by newInstance.
     */
    public static final String KEY_BIZ_SCENE = "bizScene";
    public static final String KEY_EXTRA_INFO = "extraInfo";
    /**
     * When the bizScene argument equals this value, initLoginDinamicEngine drops
     * registerWelcomeBenefitDTO from the template data before rendering.
     */
    private static final String MC_HP = "mc_hp";
    public static final String KEY_TITLE = "title";
    public static final String TAG = "SignUpFragment";
    private ConstraintLayout clEdmContainer;
    private CheckBox edmCheckBox;
    private CountryCodeView countryCodeView;
    private FrameLayout dxFrameContainer;
    private TextView edmSubTitle;
    private TextView edmTitle;
    private FieldInputView fivInputAccount;
    private FieldInputView fivInputPassword;
    private LinearLayout llActiveOffers;
    private AuthLoginView authLoginView;
    private LinearLayout llNoAccount;
    private RecyclerView rvVerifyPassword;
    private TextView tvSendCode;
    private TextView tvSendCodeHint;
    private CheckBox cbTermsPolicy;
    private HtmlSupportTextView tvTermsPolicy;
    private HtmlSupportTextView tvTermsPolicyNew;
    private TextView uspText;
    private TextView signUpTitle;
    /**
     * Set to true by hideUspAndTitle and never reset here. Its value at the moment the broadcast
     * receiver is built decides whether that receiver ignores USP updates.
     */
    private boolean shouldShowVoucherTemplate = false;

    private ChameleonContainer chameleonContainer;
    private DinamicPresetConfigurator loginDinamicEngine;
    /**
     * Validates passwords for checkPasswordValid. Once bound in initContentView, it also feeds the
     * rule list shown in rvVerifyPassword through passwordValidAdapter.
     */
    private final PasswordRuleChecker passwordValidManager = new PasswordRuleChecker();
    private final VerifyRuleAdapter passwordValidAdapter = new VerifyRuleAdapter();
    private final com.alvavia.android.login.user.validator.verify.CountryCodeController countryCodeManager = new com.alvavia.android.login.user.validator.verify.CountryCodeController(0);
    /**
     * Stays null until queryFirstPageEmailDiscount answers. While it is null, the account text
     * watcher keeps the EDM box hidden.
     */
    private JSONObject edmData;
    /**
     * Loading show and dismiss requests are posted here, so they run later on this handler's
     * thread instead of inside the caller.
     */
    private final android.os.Handler mHandler = new android.os.Handler();
    /**
     * Becomes true the first time any suggestion row is shown. After that, processEmailTip sends
     * no further suggestion exposure events for this fragment instance.
     */
    private boolean mHasExp = false;

    /**
     * Puts all three values into the arguments bundle. A null title, extra info or bizScene is
     * stored as null and read back later with an empty-string default.
     */
    public static SignUpFragment newInstance(String title, String extraInfo, String bizScene) {
        SignUpFragment fragment = new SignUpFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_EXTRA_INFO, extraInfo);
        args.putString(KEY_BIZ_SCENE, bizScene);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Decides what goes above the account field. A non-empty voucherShowData renders the voucher
     * template; anything else asks the presenter for equity, whose result arrives in
     * showSignUpEquity. An optional inputText is also used to prefill the account field.
     */
    private void dealWithExtraInfo() {
        Bundle bundle = getArguments();
        // Runs first and on every path, so EDM data is requested whether or not extra info was
        // passed.
        requestDiscount();
        if (bundle != null) {

            String extraInfo = bundle.getString(KEY_EXTRA_INFO, "");
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(getClass().getSimpleName(), "extraInfo -> " + extraInfo);
            if (!TextUtils.isEmpty(extraInfo)) {
                JSONObject jsonObject = JSONObject.parseObject(extraInfo);
                if (jsonObject != null && !jsonObject.isEmpty()) {
                    String guidedLoginText = jsonObject.getString("guidedLoginText");
                    JSONObject voucherShowData = jsonObject.getJSONObject("voucherShowData");
                    // Example: for {"voucherShowData":{"amount":5}} with no guidedLoginText, the
                    // voucher data gets the app_signup_voucher_usp string under guidedLoginText
                    // and is rendered with the signup voucher template.
                    if (voucherShowData != null && !voucherShowData.isEmpty()) {
                        // Must come before initLoginDinamicEngine, because it looks up
                        // dxFrameContainer, which the engine adds views to.
                        hideUspAndTitle(true);
                        if (TextUtils.isEmpty(guidedLoginText)) {
                            guidedLoginText = LazGlobal.application.getResources().getString(R.string.app_signup_voucher_usp);
                        }
                        voucherShowData.put("guidedLoginText", guidedLoginText);
                        initLoginDinamicEngine(voucherShowData, "arise_login_benefit_signup_voucher");
                    } else {
                        // An object that has other keys but lacks voucherShowData, or has it
                        // empty, still ends up querying equity.
                        mPresenter.querySignUpEquity();
                    }

                    // A prefilled account is validated at once through the presenter, the same
                    // call the send-code button makes.
                    String inputText = jsonObject.getString("inputText");
                    if (!TextUtils.isEmpty(inputText)) {
                        fivInputAccount.setInputValue(inputText);
                        mPresenter.validateAccountInput();
                    }

                    // Returning here keeps the querySignUpEquity call below from running a second
                    // time. It is reached only when the parsed object is non-empty.
                    return;
                }
            }
        }
        // Reached when there are no arguments, the extra info is empty, or it parses to null or to
        // an empty object.
        mPresenter.querySignUpEquity();
    }



    /**
     * Renders cmlNode with the named template into a newly created ChameleonContainer.
     * dxFrameContainer must already be set by hideUspAndTitle, and both callers do that first. The
     * engine is created once and reused, but every call adds a further container to the frame.
     */
    private void initLoginDinamicEngine(JSONObject cmlNode, String templateName) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, "template JSONObject -> " + cmlNode.toJSONString());
        // Removes the key from the caller's own JSONObject, so the change also stays in the object
        // that was passed in.
        if (isMcHpBizScene()) {
            cmlNode.remove("registerWelcomeBenefitDTO");
        }
        // Initialised only on the first call. Later calls reuse the engine already set up for
        // "login".
        if (loginDinamicEngine == null) {
            loginDinamicEngine = new DinamicPresetConfigurator();
            loginDinamicEngine.init("login");
        }

        chameleonContainer = new ChameleonContainer(getContext());
        com.zalnotra.android.chameleon.c_2.b0();
        // Uses the chameleonContainer created just above, so it must follow that assignment. The
        // data is applied to the container only after the template binding has been attempted.
        createTemplateView(templateName);
        chameleonContainer.s(cmlNode, false);
        // Putting the fragment in the rendered root view's tag lets code that holds only that view
        // reach this fragment.
        View dxRootView = chameleonContainer.getDXRootView();
        if (dxRootView != null) {
            dxRootView.setTag(this);
        }
        // The container is added even when the template binding was skipped or failed in
        // createTemplateView.
        dxFrameContainer.addView(chameleonContainer);
    }

    /**
     * Looks up the template in the "login" namespace and binds it to chameleonContainer, but only
     * if the engine, its chameleon and that chameleon's l(requester, true) check all succeed.
     * Otherwise the container is left unbound.
     */
    private void createTemplateView(String templateName) {
        try {
            CMLTemplateLocator locator = new CMLTemplateLocator("login", templateName);
            CMLTemplateRequester requester = new CMLTemplateRequester(locator, null);
            if (loginDinamicEngine != null && loginDinamicEngine.getChameleon() != null && loginDinamicEngine.getChameleon().l(requester, true)) {
                chameleonContainer.q(loginDinamicEngine.getChameleon(), requester, null, false);
            }
        } catch (Exception e) {
            MrvLogger.reportException("login", "SignUpFragment.createTemplateView" , e);
        }
    }

    /**
     * An empty color keeps the current text color. The content is set as given and the view is
     * made visible if it was GONE.
     */
    public void updateUSPContent(String uspContent, String uspColor) {
        if (!TextUtils.isEmpty(uspColor)) {
            uspText.setTextColor(Color.parseColor(uspColor));
        }

        if (uspText.getVisibility() == View.GONE) {
            uspText.setVisibility(View.VISIBLE);
        }
        uspText.setText(uspContent);
    }

    /**
     * Switches the header from USP mode to template mode and records this in
     * shouldShowVoucherTemplate. The voucher path passes true to narrow the frame, and the equity
     * path passes false.
     */
    public void hideUspAndTitle(boolean needChangeStyle) {
        shouldShowVoucherTemplate = true;
        // This is the only place dxFrameContainer is assigned, which is why every template render
        // has to come after a call here.
        dxFrameContainer = findViewById(R.id.dxFrameContainer);
        // INVISIBLE rather than GONE keeps the space these views take, so the rest of the layout
        // does not move.
        tvSendCodeHint.setVisibility(View.INVISIBLE);
        uspText.setVisibility(View.INVISIBLE);
        signUpTitle.setVisibility(View.INVISIBLE);
        dxFrameContainer.setVisibility(View.VISIBLE);
        // Anchors the account field below the template frame instead of its previous anchor.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) fivInputAccount.getLayoutParams();
        layoutParams.topToBottom = R.id.dxFrameContainer;
        if (needChangeStyle) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) dxFrameContainer.getLayoutParams();
            // Sets the left and right margins to 18 units converted by toAdaptedPx.
            params.rightMargin = params.leftMargin = com.alibaba.android.dingtalk.diagnosis.utils.CompatUtils.toAdaptedPx(LazGlobal.application, 18);
        }
    }

    /**
     * Finds and wires all views, then runs dealWithExtraInfo and registers the USP receiver. Later
     * steps depend on earlier lookups: hideUspAndTitle needs tvSendCodeHint, uspText and
     * signUpTitle to be found first.
     */
    @Override
    protected void initContentView() {
        fivInputAccount = findViewById(R.id.fiv_input_account);
        clEdmContainer = findViewById(R.id.cl_edm_container);
        edmTitle = findViewById(R.id.edm_title);
        edmSubTitle = findViewById(R.id.edm_subTitle);
        edmCheckBox = findViewById(R.id.cb_edm);
        fivInputPassword = findViewById(R.id.fiv_input_password);
        fivInputPassword.setHintText(R.string.arise_login_password_write_your_password);
        fivInputPassword.enablePasswordMode();
        fivInputPassword.setEditUpdateCallback(passwordValidManager);
        rvVerifyPassword = findViewById(R.id.rv_verify_password);
        rvVerifyPassword.setAdapter(passwordValidAdapter);
        // Gives the checker the field, the list and the adapter, so it can update the password
        // rule rows as the password changes.
        passwordValidManager.bindViews(fivInputPassword, rvVerifyPassword, passwordValidAdapter);
        tvSendCode = findViewById(R.id.tv_send_code);
        authLoginView = findViewById(R.id.auth_login_view);
        llNoAccount = findViewById(R.id.ll_no_account);
        cbTermsPolicy = findViewById(R.id.cb_terms_policy);
        // Starts checked and hidden, so isAgreePolicyUsage reports true from the start. The
        // listener is attached further down, so this first check sends no tickbox event.
        cbTermsPolicy.setChecked(true);
        cbTermsPolicy.setVisibility(View.GONE);
        tvTermsPolicy = findViewById(R.id.tv_terms_policy);
        tvTermsPolicyNew = findViewById(R.id.tv_terms_policy_new);
        llActiveOffers = findViewById(R.id.ll_active_offers);
        signUpTitle = findViewById(R.id.tv_sign_up_title);
        uspText = findViewById(R.id.tv_sign_up_usp_text);
        // Needs uspText, which is looked up on the line above.
        initUspContent();
        countryCodeView = findViewById(R.id.view_country_code);
        fivInputAccount.setEditUpdateCallback(countryCodeManager);
        countryCodeManager.bindCountryCodeView(countryCodeView, 8);
        tvTermsPolicy.setTextContent(R.string.arise_login_terms_policy);
        tvTermsPolicyNew.setTextContent(R.string.arise_login_terms_policy);
        fivInputAccount.setHintText(R.string.app_signup_otp_inputhint);
        // Both clicks go through onSingleClickListener, which tells them apart by view id.
        tvSendCode.setOnClickListener(onSingleClickListener);
        llNoAccount.setOnClickListener(onSingleClickListener);
        authLoginView.setOnAuthLoginCallback(onAuthLoginCallback);
        mEmailStrokeView = findViewById(R.id.v_email_container_with_stoke);
        mFirstEmailTextView = findViewById(R.id.tv_email_01);
        mSecondEmailTextView = findViewById(R.id.tv_email_02);
        mThirdEmailTextView = findViewById(R.id.tv_email_03);
        // Suggestion-row clicks go to this fragment's onClick, which tells the rows apart by
        // identity. Rows missing from the layout stay null and are skipped.
        View[] emailBox = new View[]{mFirstEmailTextView, mSecondEmailTextView, mThirdEmailTextView};
        for (View view : emailBox) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
        // Only opting in is tracked. Unchecking the box sends no event.
        edmCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    HashMap<String, String> param = new HashMap<>();
                    param.put("edm_status", "opt_in");
                    UtEventHelper.sendClickEvent("member_signup", "/authorize_personal.edm_check_box_clk", "", "", param);

                }

            }
        });
        // Runs on every change to the account text and controls what shows around it: the password
        // field, the EDM box and the domain suggestions.
        fivInputAccount.setEditUpdateCallback(new ClearableEditText.OnEditUpdateCallback() {
            @Override
            public void onTextChange(Editable s) {

                String value = s.toString();
                EmailValidator validator = new EmailValidator(value);
                // A valid email only clears an existing error. An invalid one does not set an
                // error here; the presenter's showInvalidEmail does that.
                if (validator.isValidEmail()) {
                    fivInputAccount.clearError();
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG, "validator.isValid()");
                }

                // Any text containing "@" is treated as an email, so the password field appears.
                // Example: "ann@" shows it, while "0812" hides it in the else branch.
                if (!TextUtils.isEmpty(value) && value.contains("@")) {
                    fivInputPassword.setVisibility(View.VISIBLE);

                    // The EDM box is shown only when the AB value is exactly "b". For any other
                    // value its visibility is not changed here.
                    if ("b".equals(RomFeatures.getEmailEdmAbTest())) {
                        if (edmData != null) {

                            String title = edmData.getString("title");
                            String subTitle = edmData.getString("subTitle");
                            // Both title and subTitle are needed. If either is missing the box
                            // stays hidden.
                            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(subTitle)) {
                                clEdmContainer.setVisibility(View.GONE);
                            } else {
                                // The exposure fires only when the box moves from GONE to VISIBLE.
                                // Typing "a@b" then "a@bc" sends one event, and deleting the "@"
                                // and typing it again sends another.
                                if (clEdmContainer.getVisibility() == View.GONE) {
                                    HashMap<String, String> param = new HashMap<>();
                                    param.put("register_type", "email");
                                    UtEventHelper.sendExposureEvent("member_signup", "/authorize_personal.edm_check_box_expose", "", "", param);
                                }
                                clEdmContainer.setVisibility(View.VISIBLE);
                                edmTitle.setText(title);
                                edmSubTitle.setText(subTitle);
                            }
                        } else {
                            clEdmContainer.setVisibility(View.GONE);
                        }
                    }
                } else {
                    fivInputPassword.clearInput();
                    fivInputPassword.setVisibility(View.GONE);
                    rvVerifyPassword.setVisibility(View.GONE);
                    clEdmContainer.setVisibility(View.GONE);
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG, "validator.2");

                }

                // Runs for every change. For text without "@" the suggestion list comes back
                // empty, which hides all rows.
                processEmailTip(value);
            }

            @Override
            public void onFocusChange(boolean hasFocus) {
                // Gaining focus is tracked. Losing focus hides the whole suggestion box.
                if (hasFocus) {
                    LoginAnalytics.trackSignup("/buyer_member.member_signup.inputbox_click", null);
                } else {
                    ViewUtils2.setVisibilitySafely(View.GONE, mEmailStrokeView);
                    ViewUtils2.setVisibilitySafely(View.GONE, mFirstEmailTextView);
                    ViewUtils2.setVisibilitySafely(View.GONE, mSecondEmailTextView);
                    ViewUtils2.setVisibilitySafely(View.GONE, mThirdEmailTextView);
                }
            }
        });

        fivInputPassword.setEditUpdateCallback(new ClearableEditText.OnEditUpdateCallback() {
            @Override
            public void onTextChange(Editable s) {
            }

            @Override
            public void onFocusChange(boolean hasFocus) {
                // The rule checklist is visible only while the password field has focus. Focusing
                // also clears any earlier password error.
                if (hasFocus) {
                    UtEventHelper.sendSignUpEvent("member_signup", "/password_input_clk", UtEventHelper.concatStrings("sign_up", "password_input"));
                    rvVerifyPassword.setVisibility(View.VISIBLE);
                    fivInputPassword.clearError();
                } else {
                    rvVerifyPassword.setVisibility(View.GONE);
                }
            }
        });

        // Records the new state as "1" for checked or "0" for unchecked, whether the change comes
        // from the user or from setChecked.
        cbTermsPolicy.setOnCheckedChangeListener((buttonView, isChecked) -> {
            HashMap<String, String> params = new HashMap<>();
            params.put("tickbox", isChecked ? "1" : "0");
            LoginAnalytics.trackSignup("/buyer_member.member_signup.tc_tickbox_select", params);
        });
        // Both terms views report their link clicks through termsPolicyTrack, which compares the
        // link with the terms URL.
        tvTermsPolicy.setOnLinkClickListener(new HtmlSupportTextView.HtmlLinkListener() {
            @Override
            public void onLinkClick(String link) {
                termsPolicyTrack(link);
            }
        });

        tvTermsPolicyNew.setOnLinkClickListener(new HtmlSupportTextView.HtmlLinkListener() {
            @Override
            public void onLinkClick(String link) {
                termsPolicyTrack(link);
            }
        });


        // Looked up before dealWithExtraInfo, because its voucher path calls hideUspAndTitle,
        // which changes this view's visibility.
        tvSendCodeHint = findViewById(R.id.tv_send_code_hint);
        tvSendCodeHint.setText(getString(R.string.arise_login_send_code_hint));
        dealWithExtraInfo();
        // Registered after dealWithExtraInfo, so the receiver captures shouldShowVoucherTemplate
        // after a possible voucher render has set it.
        registerUpdateSignUpUspContentReceiver();

    }

    @Override
    protected void initData() {

    }

    /**
     * Picks the USP text. A non-empty SIGN_UP_USP_CONTENT preference wins; otherwise an
     * OrangeConfig value keyed by the app language is used, with a string resource as the default.
     */
    private void initUspContent() {

        String systemUspContent = SharedPrefHelper.getString("SIGN_UP_USP_CONTENT", "");
        String systemUspTextColor = SharedPrefHelper.getString("SIGN_UP_USP_CONTENT_TEXT_COLOR", "");

        if (TextUtils.isEmpty(systemUspContent)) {

            try {
                String langKey = "";
                // Example: a language tag "TH" gives the key "usp_th". An empty tag falls back to
                // "usp_en".
                String appLanguageTag = I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getTag().toLowerCase();
                if (!TextUtils.isEmpty(appLanguageTag)) {
                    langKey = "usp_" + appLanguageTag;
                } else {
                    langKey = "usp_en";
                }

                String defaultUsp = getString(R.string.arise_login_sign_up_usp_content_new);

                String uspContent = OrangeConfig.getInstance().getConfig("mrv_signup_usp_content",
                        langKey,
                        defaultUsp);

                // The color comes from the same namespace. "#6B5FF2" is used when no uspColor is
                // configured.
                String uspColor = OrangeConfig.getInstance().getConfig("mrv_signup_usp_content",
                        "uspColor",
                        "#6B5FF2");


                uspText.setTextColor(Color.parseColor(uspColor));

                // An empty configured value hides the USP line entirely.
                if (TextUtils.isEmpty(uspContent)) {
                    uspText.setVisibility(View.GONE);
                } else {
                    uspText.setVisibility(View.VISIBLE);
                    uspText.setText(uspContent);
                }


            } catch (Throwable e) {
                MrvLogger.reportException("login", "SignUpFragment.initUspContent" , e);
            }
        } else {
            updateUSPContent(systemUspContent, systemUspTextColor);
        }

    }

    /**
     * These static forwarders let code outside the class call the private tracking and loading
     * methods for a given fragment.
     */
    public static void trackTermsPolicy(SignUpFragment fragment, String link) {
        fragment.termsPolicyTrack(link);
    }

    public static void postShowLoading(SignUpFragment fragment) {
        fragment.postShowLoading();
    }

    public static void relocateAndShowLoading(SignUpFragment fragment) {
        fragment.relocateAndShowLoading();
    }

    /**
     * Any link that is not exactly the terms-and-conditions URL is counted as a privacy-notice
     * click.
     */
    private void termsPolicyTrack(String link) {
        String ut;
        UserAuthorizeMgr userAuthorizeMgr = UserAuthorizeMgr.getInstance();
        String tAndCUrl = userAuthorizeMgr.getTermsAndConditionsUrl();
        if (TextUtils.equals(link, tAndCUrl)){
            ut = "/buyer_member.member_signup.tc_link_click";
        }else {
            ut = "/buyer_member.member_signup.privacy_notice_link_click";
        }
        LoginAnalytics.trackSignup(ut, null);
    }

    /**
     * Returns false when the fragment has no arguments. Otherwise it compares bizScene, with empty
     * as the default, against "mc_hp".
     */
    private boolean isMcHpBizScene() {
        Bundle bundle = getArguments();
        if (bundle == null) return false;
        return TextUtils.equals(MC_HP, bundle.getString(KEY_BIZ_SCENE, ""));
    }

    /**
     * Does nothing when no dialog was ever created or when it is already hidden.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void extractData() {
        updatePageProperties(LoginAnalytics.buildBaseParams());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.arise_login_fragment_sign_up_v2;
    }

    @Override
    public String getPageName() {
        return "member_signup";
    }

    @Override
    public String getPageSpmB() {
        return "member_signup";
    }

    @Override
    public String getInputAccount() {
        return fivInputAccount.getInputValue();
    }

    @Override
    public String getInputPassword() {
        return fivInputPassword.getInputText();
    }

    /**
     * Removes every "+" from the picker's code. For example, "+62" becomes "62".
     */
    @Override
    public String getMobilePrefix() {
        String code = countryCodeView.getCountryCode();
        return code.replace("+", "");
    }

    @Override
    public boolean getEdmIsChecked() {
        return edmCheckBox.isChecked();
    }

    @Override
    public boolean checkPasswordValid(String password) {
        return passwordValidManager.validate(password);
    }

    @Override
    public boolean isAgreePolicyUsage() {
        return cbTermsPolicy.isChecked();
    }

    /**
     * Holds the USP view and a snapshot of the voucher flag taken when it was built. Later changes
     * to shouldShowVoucherTemplate do not reach an existing receiver.
     */
    private static final class UspContentReceiver extends BroadcastReceiver {
        private final TextView uspView;
        private final boolean voucherTemplateShown;

        public UspContentReceiver(TextView uspView, boolean voucherTemplateShown) {
            this.uspView = uspView;
            this.voucherTemplateShown = voucherTemplateShown;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored entirely when a voucher template had been shown by the time
            // the receiver was built.
            if (context == null || intent == null || intent.getAction() == null || voucherTemplateShown)
                return;
            if (intent.getAction().equals("com.zalnotra.android.update.sign.up.usp.content")) {
                String content = intent.getStringExtra("SIGN_UP_USP_CONTENT");
                String uspColor = intent.getStringExtra("SIGN_UP_USP_CONTENT_TEXT_COLOR");
                // The text is replaced only if it is non-empty and differs from what is shown. A
                // GONE view is made visible first.
                if (!TextUtils.isEmpty(content) && !uspView.getText().toString().equals(content)) {
                    if (uspView.getVisibility() == View.GONE) {
                        uspView.setVisibility(View.VISIBLE);
                    }
                    uspView.setText(content);
                }
                // The color is applied on its own, even when the broadcast carries no content.
                if (!TextUtils.isEmpty(uspColor)) {
                    uspView.setTextColor(Color.parseColor(uspColor));
                }
            }
        }
    }

    private UspContentReceiver broadcastReceiver;

    /**
     * Reuses an existing receiver, so a second registration keeps the uspText and flag captured
     * the first time.
     */
    private void registerUpdateSignUpUspContentReceiver() {
        if (broadcastReceiver == null) {
            broadcastReceiver = new UspContentReceiver(uspText, shouldShowVoucherTemplate);
        }
        IntentFilter intentFilter = new IntentFilter("com.zalnotra.android.update.sign.up.usp.content");
        LocalBroadcastManager.getInstance(LazGlobal.application).registerReceiver(broadcastReceiver, intentFilter);
    }

    private void unRegisterUpdateSignUpUspContentReceiver() {
        LocalBroadcastManager.getInstance(LazGlobal.application).unregisterReceiver(broadcastReceiver);
    }


    /**
     * Clears the loading dialog and stops USP broadcasts once the views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissLoading();
        unRegisterUpdateSignUpUspContentReceiver();

    }

    @Override
    protected SignUpPresenter newPresenter(Bundle savedInstanceState) {
        return new SignUpPresenter(this);
    }

    /**
     * Posts the dismissal to mHandler, so a dismiss requested from elsewhere runs later on that
     * handler's thread.
     */
    @Override
    public void dismissLoading() {
        if (mHandler != null) {
            mHandler.post(this::dismissLoadingDialog);
        }
    }

    /**
     * Skips the work when the fragment is detached. Otherwise it queues the show on tvSendCode, so
     * the button's on-screen position is read on a later pass rather than during this call.
     */
    private void postShowLoading() {
        if (!isAdded())
            return;
        try {
            tvSendCode.post(this::relocateAndShowLoading);
        } catch (Exception e) {
            MrvLogger.reportException("login", "SignUpFragment.showLoading" , e);
        }
    }

    /**
     * Needs loadingDialog, which showLoading creates before it posts this work.
     */
    private void relocateAndShowLoading() {
        relocateLoadingDialog(tvSendCode);
        loadingDialog.show();
    }

    /**
     * Moves the centered dialog so it sits above targetView. Example: with a screen height of
     * 2000, the target's top at 1500, a height of 100 and 25dp at 75px, targetHeight is 1325, the
     * offset is 1000 - 1325 = -325, and y = 325, which moves the dialog 325px below center.
     */
    private void relocateLoadingDialog(View targetView) {
        try {
            WindowManager.LayoutParams layoutParams = loadingDialog.getWindow().getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            int[] location = new int[2];
            targetView.getLocationOnScreen(location);
            int targetViewHeight = targetView.getHeight();
            int targetHeight = location[1] - targetViewHeight - (int) getResources().getDimension(R.dimen.laz_ui_adapt_25dp);
            int dialogOffset = screenHeight / 2 - targetHeight;
            layoutParams.y = -dialogOffset;
            loadingDialog.getWindow().setAttributes(layoutParams);
        } catch (Throwable e) {
            MrvLogger.reportException("login", "SignUpFragment.relocateLoadingDialog" , e);
        }
    }

    @Override
    public void showAgreePolicyUsageDialog() {
        // Agreeing checks the hidden terms box and reruns validateAccountInput, so the sign-up
        // attempt that was held for consent continues. Declining only records the refusal.
        AuthDialogs.showPolicyDialog(context, new AuthDialogs.PolicyDialogCallback() {
            @Override
            public void onAgree() {
                cbTermsPolicy.setChecked(true);
                mPresenter.validateAccountInput();
                LoginAnalytics.trackSignup("/buyer_member.member_signup.tc_popup_agree_button_click", null);
            }

            @Override
            public void onCancel() {
                LoginAnalytics.trackSignup("/buyer_member.member_signup.tc_popup_disagree_button_click", null);
            }

            @Override
            public void onLinkClick(String link) {
                String ut;
                UserAuthorizeMgr userAuthorizeMgr = UserAuthorizeMgr.getInstance();
                String tAndCUrl = userAuthorizeMgr.getTermsAndConditionsUrl();
                if (TextUtils.equals(link, tAndCUrl)) {
                    ut = "/buyer_member.member_signup.tc_popup_tc_link_click";
                } else {
                    ut = "/buyer_member.member_signup.tc_popup_privacy_notice_link_click";
                }
                LoginAnalytics.trackSignup(ut, null);
            }
        });
        // The popup exposure is recorded through trackSignupError rather than trackSignup.
        LoginAnalytics.trackSignupError("/buyer_member.member_signup.tc_popup_exposure", null);
    }

    /**
     * Does nothing when the fragment is detached. The same params map, which holds socialType, is
     * attached to the agreement exposure and to every button and link event from this dialog.
     */
    @Override
    public void showSocialPolicyAgreementDialog(SocialAccount account, String userPrepareToken) {
        if (!isAdded())
            return;
        HashMap<String, String> params = new HashMap<>();
        params.put("socialType", account.getName());
        LoginAnalytics.trackSignupError("/buyer_member.member_signup.social_agreement", params);
        AuthDialogs.showSocialLoginDialog(context, account, new AuthDialogs.SocialLoginCallback() {
            @Override
            public void onAccountSelected(SocialAccount account) {
                // The token itself is not written to the log.
                d_2.b(new StringBuilder().append("showSocialPolicyAgreementDialog----onAgree:").append(account)
                        .append("---token:"), userPrepareToken != null ? "***" : null, TAG);
                // With a prepared token the presenter forwards the existing social auth. Without
                // one it starts a fresh social login for the chosen account.
                if (userPrepareToken != null) {
                    mPresenter.forwardSocialAuth(account, userPrepareToken);
                } else {
                    mPresenter.loginWithSocial(account);
                }
                LoginAnalytics.trackSignup("/buyer_member.member_signup.social_agreement_accept_button_click", params);
            }

            @Override
            public void onCancel() {
                LoginAnalytics.trackSignup("/buyer_member.member_signup.social_agreement_reject_button_click", params);
            }

            @Override
            public void onLinkClick(String link) {
                String ut;
                UserAuthorizeMgr userAuthorizeMgr = UserAuthorizeMgr.getInstance();
                String tAndCUrl = userAuthorizeMgr.getTermsAndConditionsUrl();
                if (TextUtils.equals(link, tAndCUrl)) {
                    ut = "/buyer_member.member_signup.social_agreement_tc_link_click";
                } else {
                    ut = "/buyer_member.member_signup.social_agreement_privacy_notice_link_click";
                }
                LoginAnalytics.trackSignup(ut, params);
            }
        });
    }

    /**
     * Called with the equity template data. It swaps the header to template mode without
     * narrowing, relabels the button as sign up, hides the active offers, shows the newer terms
     * text, and turns off the activity's background when hosted by LoginActivity.
     */
    @Override
    public void showSignUpEquity(JSONObject cmlNode) {
        hideUspAndTitle(false);
        tvSendCode.setText(R.string.arise_login_sign_up);
        llActiveOffers.setVisibility(View.GONE);
        tvTermsPolicyNew.setVisibility(View.VISIBLE);
        Activity layoutActivity = getActivity();
        if (layoutActivity instanceof LoginActivity) {
            ((LoginActivity) layoutActivity).hideAtmosphereBg();
        }
        initLoginDinamicEngine(cmlNode, "arise_login_signup_benefit_usp_banner");
    }

    /**
     * Returns early while the host is finishing or destroyed. The dialog is created once and
     * reused; showing it goes through mHandler and then tvSendCode.post, so it is placed after
     * layout.
     */
    @Override
    public void showLoading() {
        Activity viewContext = (AbsActivity) getViewContext();
        if (viewContext == null || viewContext.isFinishing() || viewContext.isDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new com.zalnotra.android.uikit.view.b_2(getViewContext());
        }
        if (mHandler != null) {
            mHandler.post(this::postShowLoading);
        }
    }

    @Override
    public void showInvalidMobile(int stringResId) {
        fivInputAccount.showErrorResId(stringResId);
    }

    @Override
    public void clearInvalidMobileError() {
        fivInputAccount.clearError();
    }

    @Override
    public void showInvalidEmail(int stringResId) {
        fivInputAccount.showErrorResId(stringResId);
    }

    @Override
    public void clearInvalidEmailError() {
        fivInputAccount.clearError();
    }

    /**
     * The rule checklist is hidden together with the error being shown.
     */
    @Override
    public void showInvalidPassword(int stringResId) {
        fivInputPassword.showErrorResId(stringResId);
        rvVerifyPassword.setVisibility(View.GONE);
    }

    @Override
    public void clearInvalidPasswordError() {
        fivInputPassword.clearError();
    }

    /**
     * Only msg is displayed. The phone number and email parameters are not used here.
     */
    @Override
    public void showRequestPhoneCodeError(String phoneNumber, String msg) {
        fivInputAccount.showErrorText(msg);
    }

    @Override
    public void showRequestEmailCodeError(String emailLocalPart, String msg) {
        fivInputAccount.showErrorText(msg);
    }

    /**
     * Stores the presenter's answer in edmData, which the account text watcher reads on the next
     * text change.
     */
    private void requestDiscount() {
        mPresenter.queryFirstPageEmailDiscount(new SignUpPresenter.ResultListener() {
            @Override
            public void onResult(JSONObject jsonObject) {
                edmData = jsonObject;
            }
        });
    }

    @NonNull
    private List<String> findListAppendPrefix(@Nullable String afterAt, @Nullable String prefix) {
        if (mEmailList == null) {
            mEmailList = new ArrayList<>();
        }
        mEmailList.clear();

        if (afterAt == null) {
            return mEmailList;
        }
        String[] emailDomains = com.alvavia.android.login.utils.LazOrangeUtils.EMAIL_DOMAINS;

        for (int i = 0; i < emailDomains.length; i++) {
            String emailDomain = emailDomains[i];
            // Matching starts at offset 1, skipping the leading "@" of each domain entry, and is
            // case-sensitive. An empty afterAt matches every entry, so "ann@" lists the first
            // three domains.
            boolean startsWithIgnoreCase = emailDomain.startsWith(afterAt, 1);
            if (!startsWithIgnoreCase)
                continue;
            if (emailDomain.equalsIgnoreCase("@" + afterAt)) {
                mEmailList.clear();
                return mEmailList;
            }
            if (!TextUtils.isEmpty(prefix)) {
                mEmailList.add(prefix + emailDomain);
            } else {
                mEmailList.add(emailDomain);
            }
            int size = mEmailList.size();
            // Returns as soon as three matches are collected, so later entries are not looked at.
            if (size >= 3) {
                return mEmailList;
            }
        }
        return mEmailList;
    }

    /**
     * Splits at the first "@": "a@b@c" gives "b@c". Text without "@" gives null.
     */
    @Nullable
    private String findAfterAt(String watchEvent) {
        if (watchEvent == null || !watchEvent.contains("@")) {
            return null;
        } else {
            int atIndex = watchEvent.indexOf("@");
            return watchEvent.substring(atIndex + 1);
        }
    }

    /**
     * Takes everything before the first "@": "ann@gm" gives "ann". Text without "@" gives null.
     */
    @Nullable
    private String findBeforeAt(String watchEvent) {
        if (watchEvent == null || !watchEvent.contains("@")) {
            return null;
        } else {
            int atIndex = watchEvent.indexOf("@");
            return watchEvent.substring(0, atIndex);
        }
    }

    /**
     * Shows one row per suggestion, and the outline box height grows with the count (48dp, 67dp or
     * 92dp). An empty list hides everything.
     */
    private void processEmailTip(String watchEvent) {
        List<String> emailList = findListAppendPrefix(findAfterAt(watchEvent), findBeforeAt(watchEvent));
        int size = emailList.size();
        switch (size) {
            case 1:
                ViewUtils2.setVisibilitySafely(View.VISIBLE, mEmailStrokeView);
                ViewUtils2.setVisibilitySafely(View.VISIBLE, mFirstEmailTextView);
                ViewUtils2.setVisibilitySafely(View.GONE, mSecondEmailTextView);
                ViewUtils2.setVisibilitySafely(View.GONE, mThirdEmailTextView);
                ViewUtils2.setTextSafely(mFirstEmailTextView, emailList.get(0));
                if (mEmailStrokeView != null) {
                    ViewGroup.LayoutParams layoutParams1 = mEmailStrokeView.getLayoutParams();
                    if (layoutParams1 != null) {
                        layoutParams1.height = (int) mEmailStrokeView.getResources().getDimension(R.dimen.laz_ui_adapt_48dp);
                        mEmailStrokeView.setLayoutParams(layoutParams1);
                    }
                }
                // Because mHasExp is set by whichever case comes first, a box first shown with one
                // row reports only suffix_box.1, even if three rows appear later.
                if (mHasExp) {
                    return;
                }
                mHasExp = true;
                UtEventHelper.sendExposureEvent(getPageName(), "/buyer_member.member_email_otp.email_suffix_expose", UtEventHelper.concatStrings(getPageSpmB(), "suffix_box.1"), "signUp", LoginAnalytics.buildBaseParams());
                break;
            case 2:
                ViewUtils2.setVisibilitySafely(View.VISIBLE, mEmailStrokeView);
                ViewUtils2.setVisibilitySafely(View.VISIBLE, mFirstEmailTextView);
                ViewUtils2.setVisibilitySafely(View.VISIBLE, mSecondEmailTextView);
                ViewUtils2.setVisibilitySafely(View.GONE, mThirdEmailTextView);
                ViewUtils2.setTextSafely(mFirstEmailTextView, emailList.get(0));
                ViewUtils2.setTextSafely(mSecondEmailTextView, emailList.get(1));
                if (mEmailStrokeView != null) {
                    ViewGroup.LayoutParams layoutParams2 = mEmailStrokeView.getLayoutParams();
                    if (layoutParams2 != null) {
                        layoutParams2.height = (int) mEmailStrokeView.getResources().getDimension(R.dimen.laz_ui_adapt_67dp);
                        mEmailStrokeView.setLayoutParams(layoutParams2);
                    }
                }
                if (mHasExp) {
                    return;
                }
                mHasExp = true;
                UtEventHelper.sendExposureEvent(getPageName(), "/buyer_member.member_email_otp.email_suffix_expose", UtEventHelper.concatStrings(getPageSpmB(), "suffix_box.1"), "signUp", LoginAnalytics.buildBaseParams());
                UtEventHelper.sendExposureEvent(getPageName(), "/buyer_member.member_email_otp.email_suffix_expose", UtEventHelper.concatStrings(getPageSpmB(), "suffix_box.2"), "signUp", LoginAnalytics.buildBaseParams());
                break;
            case 3:
                ViewUtils2.setVisibilitySafely(View.VISIBLE, mEmailStrokeView);
                ViewUtils2.setVisibilitySafely(View.VISIBLE, mFirstEmailTextView);
                ViewUtils2.setVisibilitySafely(View.VISIBLE, mSecondEmailTextView);
                ViewUtils2.setVisibilitySafely(View.VISIBLE, mThirdEmailTextView);
                ViewUtils2.setTextSafely(mFirstEmailTextView, emailList.get(0));
                ViewUtils2.setTextSafely(mSecondEmailTextView, emailList.get(1));
                ViewUtils2.setTextSafely(mThirdEmailTextView, emailList.get(2));
                if (mEmailStrokeView != null) {
                    ViewGroup.LayoutParams layoutParams3 = mEmailStrokeView.getLayoutParams();
                    if (layoutParams3 != null) {
                        layoutParams3.height = (int) mEmailStrokeView.getResources().getDimension(R.dimen.laz_ui_adapt_92dp);
                        mEmailStrokeView.setLayoutParams(layoutParams3);
                    }
                }
                if (mHasExp) {
                    return;
                }
                mHasExp = true;
                UtEventHelper.sendExposureEvent(getPageName(), "/buyer_member.member_email_otp.email_suffix_expose", UtEventHelper.concatStrings(getPageSpmB(), "suffix_box.1"), "signUp", LoginAnalytics.buildBaseParams());
                UtEventHelper.sendExposureEvent(getPageName(), "/buyer_member.member_email_otp.email_suffix_expose", UtEventHelper.concatStrings(getPageSpmB(), "suffix_box.2"), "signUp", LoginAnalytics.buildBaseParams());
                UtEventHelper.sendExposureEvent(getPageName(), "/buyer_member.member_email_otp.email_suffix_expose", UtEventHelper.concatStrings(getPageSpmB(), "suffix_box.3"), "signUp", LoginAnalytics.buildBaseParams());
                break;
            // Covers an empty list, the only other size findListAppendPrefix can return.
            default:
                ViewUtils2.setVisibilitySafely(View.GONE, mEmailStrokeView);
                ViewUtils2.setVisibilitySafely(View.GONE, mFirstEmailTextView);
                ViewUtils2.setVisibilitySafely(View.GONE, mSecondEmailTextView);
                ViewUtils2.setVisibilitySafely(View.GONE, mThirdEmailTextView);
                break;
        }
    }

    /**
     * The suggestion box and its three rows. They are null until initContentView runs, and each
     * stays null if the layout lacks it, so they are only touched through null-tolerant helpers.
     */
    @Nullable
    private View mEmailStrokeView;
    @Nullable
    private TextView mFirstEmailTextView;
    @Nullable
    private TextView mSecondEmailTextView;
    @Nullable
    private TextView mThirdEmailTextView;
    /**
     * Filled in place by findListAppendPrefix. Row N shows entry N-1, which onClick copies into
     * the account field.
     */
    @Nullable
    private List<String> mEmailList;

    /**
     * A suggestion row puts its full address into the account field and records a click with its
     * box index. The click is ignored if the matching entry is missing or empty. Any other view
     * goes to the superclass.
     */
    @Override
    public void onClick(View v) {
        String ut = "";
        if (v == mFirstEmailTextView) {
            if (mEmailList == null || mEmailList.size() <= 0 || TextUtils.isEmpty(mEmailList.get(0)))
                return;
            fivInputAccount.setInputValue(mEmailList.get(0));
            ut = UtEventHelper.concatStrings(getPageSpmB(), "suffix_box.1");
        } else if (v == mSecondEmailTextView) {
            if (mEmailList == null || mEmailList.size() <= 1 || TextUtils.isEmpty(mEmailList.get(1)))
                return;
            fivInputAccount.setInputValue(mEmailList.get(1));
            ut = UtEventHelper.concatStrings(getPageSpmB(), "suffix_box.2");
        } else if (v == mThirdEmailTextView) {
            if (mEmailList == null || mEmailList.size() <= 2 || TextUtils.isEmpty(mEmailList.get(2)))
                return;
            fivInputAccount.setInputValue(mEmailList.get(2));
            ut = UtEventHelper.concatStrings(getPageSpmB(), "suffix_box.3");
        } else {
            super.onClick(v);
            return;
        }
        UtEventHelper.sendClickEvent(getPageName(), "/buyer_member.member_email_otp.email_suffix_click", ut, "signUp", LoginAnalytics.buildBaseParams());
    }

    /**
     * Routes the no-account row and the send-code button by view id. Switching to sign-in only
     * happens inside LoginActivity, and an unknown id returns without tracking.
     */
    private final AbsSingleClickListener onSingleClickListener = new AbsSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            int id = v.getId();
            String ut = "";
            if (id == R.id.ll_no_account) {
                if (!(context instanceof LoginActivity)) {
                    return;
                }
                ((LoginActivity) context).showSignInPage();
                ut = "/buyer_member.member_signup.login_button_click";
            } else if (id == R.id.tv_send_code) {
                // The send-code button starts the whole sign-up check through the presenter;
                // validateAccountInput is also reached from the policy dialog and from prefilled
                // input.
                mPresenter.validateAccountInput();
                ut = "/buyer_member.member_signup.next_button_click";
            } else {
                return;
            }
            LoginAnalytics.trackSignup(ut, null);
        }
    };
    /**
     * Each social button starts its presenter login first and then records the click.
     */
    private final AuthLoginView.AuthLoginListener onAuthLoginCallback = new AuthLoginView.AuthLoginListener() {
        @Override
        public void onFacebookClick() {
            mPresenter.loginWithFacebook();
            LoginAnalytics.trackSignup("/buyer_member.member_signup.facebook_click", null);
        }

        @Override
        public void onGoogleClick() {
            mPresenter.loginWithGoogle();
            LoginAnalytics.trackSignup("/buyer_member.member_signup.google_click", null);
        }
    };

}

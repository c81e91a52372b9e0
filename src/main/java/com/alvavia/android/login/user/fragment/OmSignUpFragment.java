/*
 * Runs the sign-up screen: it binds the account and password fields, social login buttons, the
 * terms text, the email domain suggestion rows and an area for a rendered template, and forwards
 * user actions to a SignUpPresenter that calls back through the SignUpView methods.
 * initContentView finds the views, then reads the arguments, which either render a voucher
 * template straight from extraInfo or ask the presenter for sign-up benefits that come back
 * through showSignUpEquity. The slogan text comes from shared preferences, remote config or a
 * local broadcast, and the broadcast receiver is registered at the end of initContentView and
 * unregistered in onDestroyView. Typed email text produces up to three domain suggestions, held in
 * mEmailList, which onClick reads back by index.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.login.MrvLoginHelper;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.auth.SocialAccount;
import com.alvavia.android.login.core.basic.AbsActivity;
import com.alvavia.android.login.core.basic.AbsPageTrackFragment;
import com.alvavia.android.login.dinamic.DinamicPresetConfigurator;
import com.alvavia.android.login.tracker.LoginAnalytics;
import com.alvavia.android.login.tracker.UtEventHelper;
import com.alvavia.android.login.user.activity.OmLoginActivity;
import com.alvavia.android.login.user.presenter.signup.SignUpPresenter;
import com.alvavia.android.login.user.validator.validator.EmailValidator;
import com.alvavia.android.login.user.validator.verify.CountryCodeController;
import com.alvavia.android.login.user.validator.verify.PasswordRuleChecker;
import com.alvavia.android.login.user.validator.verify.adapter.VerifyRuleAdapter;
import com.alvavia.android.login.user.view.SignUpView;
import com.alvavia.android.login.utils.LazOrangeUtils;
import com.alvavia.android.login.utils.ViewUtils2;
import com.alvavia.android.login.widget.AuthDialogs;
import com.alvavia.android.login.widget.ClearableEditText;
import com.alvavia.android.login.widget.FieldInputView;
import com.alvavia.android.login.widget.HtmlSupportTextView;
import com.alvavia.android.login.widget.OmAuthLoginView;
import com.alvavia.android.login.widget.listener.AbsSingleClickListener;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.countrycode.CountryCodeView;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.userauthorize.UserAuthorizeMgr;
import com.zalnotra.core.utils.SharedPrefHelper;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;
import com.taobao.orange.OrangeConfig;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the SignUpView for the presenter made in newPresenter: the presenter reads input
 * through getInputAccount, getInputPassword, getMobilePrefix and isAgreePolicyUsage, and pushes
 * errors, dialogs, loading state and benefit data back through the overridden view methods.
 */
public class OmSignUpFragment extends AbsPageTrackFragment<SignUpPresenter> implements SignUpView {

    /**
     * popType and registerType are tracking keys put into the maps built by getArgs and
     * getForLoginOrRegisterArgs, and MC_HP is the bizScene value that isMcHpBizScene looks for.
     */
    private static final String POP_TYPE = "popType";
    private static final String REGISTER_TYPE = "registerType";
    private static final String MC_HP = "mc_hp";
    public static final String TAG = "OmSignUpFragment";
    /**
     * Argument keys written by newInstance and read back by dealWithExtraInfo and isMcHpBizScene.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_EXTRA_INFO = "extraInfo";
    public static final String KEY_BIZ_SCENE = "bizScene";
    public static final String KEY_SCREEN = "screen";
    /**
     * Created at most once, on the first initLoginDinamicEngine call, and reused by every later
     * template render of this fragment.
     */
    private DinamicPresetConfigurator loginDinamicEngine;
    /**
     * Set to true by hideUspAndTitle and copied into UspContentReceiver when the receiver is
     * built. Since dealWithExtraInfo runs before registration, a template shown from extraInfo
     * makes the receiver ignore every broadcast.
     */
    private boolean shouldShowVoucherTemplate = false;
    private FieldInputView fivInputAccount;
    private FieldInputView fivInputPassword;
    private RecyclerView rvVerifyPassword;
    private OmAuthLoginView authLoginView;
    private LinearLayout llNoAccount;
    private TextView tvSendCode;
    private TextView tvContinue;
    private CheckBox cbTermsPolicy;
    private HtmlSupportTextView tvTermsPolicy;
    private HtmlSupportTextView tvTermsPolicyNew;
    private LinearLayout llActiveOffers;
    private TextView signUpTitle;
    private TextView uspText;
    private View dividerTop;
    /**
     * The password checker is bound in initContentView to the password field, the rule
     * RecyclerView and this adapter, and checkPasswordValid delegates to it.
     */
    private final PasswordRuleChecker passwordValidManager = new PasswordRuleChecker();
    private final VerifyRuleAdapter passwordValidAdapter = new VerifyRuleAdapter();
    private final CountryCodeController countryCodeManager = new CountryCodeController(0);
    private CountryCodeView countryCodeView;

    /**
     * Set from the arguments in dealWithExtraInfo. The value "half" picks compact spacing and
     * hides some views, and it stays null when the fragment has no arguments.
     */
    private String mScreen;
    /**
     * Built once in registerUpdateSignUpUspContentReceiver and unregistered in onDestroyView.
     */
    private UspContentReceiver broadcastReceiver;
    private TextView tvSendCodeHint;
    // extra views begin
    @Nullable
    private View mEmailStrokeView;
    @Nullable
    private TextView mFirstEmailTextView;
    @Nullable
    private TextView mSecondEmailTextView;
    @Nullable
    private TextView mThirdEmailTextView;
    /**
     * One reused list holding at most three suggestions. findListAppendPrefix refills this same
     * instance and onClick reads it by index, so a tapped row always maps to the entry it shows.
     */
    @Nullable
    private List<String> mEmailList;
    /**
     * Posts the loading dialog's show and dismiss steps; they share one queue, so they run in the
     * order they were posted.
     */
    private final Handler mHandler = new Handler();
    /**
     * Assigned only in hideUspAndTitle, and initLoginDinamicEngine adds its container to it, so
     * hideUspAndTitle must run first.
     */
    private FrameLayout dxFrameContainer;
    private ChameleonContainer chameleonContainer;
    /**
     * Makes the suggestion exposure events fire only once per fragment instance, for the rows that
     * are visible the first time any suggestion appears.
     */
    private boolean mHasExp = false;

    /**
     * bizScene and screen go under KEY_BIZ_SCENE and KEY_SCREEN so that dealWithExtraInfo and
     * isMcHpBizScene can read them back after the fragment is attached.
     */
    public static OmSignUpFragment newInstance(String title, String extraInfo, String bizScene, String screen) {
        Bundle bundle = android.taobao.windvane.config.a_2.a(KEY_TITLE, title, KEY_EXTRA_INFO, extraInfo);
        bundle.putString(KEY_BIZ_SCENE, bizScene);
        bundle.putString(KEY_SCREEN, screen);
        OmSignUpFragment fragment = new OmSignUpFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Picks vertical spacing from mScreen, so it must run after dealWithExtraInfo has set that
     * field. The casts expect the divider to sit in a LinearLayout and the continue button and new
     * terms text in a ConstraintLayout; any other parent throws ClassCastException.
     */
    private void dealWidgetMarginTop() {
        // A "half" screen gets the smaller values (16 for the divider, 12 for the continue
        // button). Any other value, including null, gets 32 for both and also moves
        // tvTermsPolicyNew down by 115.
        if ("half".equals(mScreen)) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) (dividerTop.getLayoutParams());
            layoutParams.height = com.taobao.android.dinamicx.widget.utils.c_2.b(context, 16f);
            dividerTop.setLayoutParams(layoutParams);

            // continue
            ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) (tvContinue.getLayoutParams());
            layoutParams2.topMargin = com.taobao.android.dinamicx.widget.utils.c_2.b(context, 12f);
            tvContinue.setLayoutParams(layoutParams2);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) (dividerTop.getLayoutParams());
            layoutParams.height = com.taobao.android.dinamicx.widget.utils.c_2.b(context, 32f);
            dividerTop.setLayoutParams(layoutParams);
            // continue
            ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) (tvContinue.getLayoutParams());
            layoutParams2.topMargin = com.taobao.android.dinamicx.widget.utils.c_2.b(context, 32f);
            tvContinue.setLayoutParams(layoutParams2);
            layoutParams2 = (ConstraintLayout.LayoutParams) (tvTermsPolicyNew.getLayoutParams());
            layoutParams2.topMargin = com.taobao.android.dinamicx.widget.utils.c_2.b(context, 115f);
            tvTermsPolicyNew.setLayoutParams(layoutParams2);
        }
    }

    private void dealWithExtraInfo() {
        Bundle arguments = getArguments();
        // With no arguments, mScreen is never assigned here and stays null.
        if (arguments == null) {
            mPresenter.querySignUpEquity();
            return;
        }

        String extraInfo = arguments.getString(KEY_EXTRA_INFO, "");
        mScreen = arguments.getString(KEY_SCREEN, "");
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(getClass().getSimpleName(), "extraInfo -> " + extraInfo);

        if (TextUtils.isEmpty(extraInfo)) {
            mPresenter.querySignUpEquity();
            return;
        }

        JSONObject jsonObject;
        // A parse failure is swallowed and handled the same as an empty extraInfo.
        try {
            jsonObject = JSON.parseObject(extraInfo);
        } catch (Exception ex) {
            jsonObject = null;
        }
        if (jsonObject == null || jsonObject.isEmpty()) {
            mPresenter.querySignUpEquity();
            return;
        }

        String guidedLoginText = jsonObject.getString("guidedLoginText");
        JSONObject voucherShowData = jsonObject.getJSONObject("voucherShowData");

        // Without voucher data, the benefit query result arrives later through showSignUpEquity.
        if (voucherShowData == null || voucherShowData.isEmpty()) mPresenter.querySignUpEquity();
        else {
            // Must come before initLoginDinamicEngine, because it assigns dxFrameContainer, which
            // the render adds its container to.
            hideUspAndTitle(true);
            // An empty guidedLoginText in extraInfo is replaced by a string resource before the
            // data goes to the template.
            voucherShowData.put("guidedLoginText", TextUtils.isEmpty(guidedLoginText) ?
                    LazGlobal.application.getResources().getString(R.string.app_signup_voucher_usp) :
                    guidedLoginText);
            initLoginDinamicEngine(voucherShowData, "arise_login_benefit_signup_voucher");
        }
        // Runs in both branches. A non-empty inputText prefills the account field and asks the
        // presenter to validate it right away.
        String inputText = jsonObject.getString("inputText");
        if (!TextUtils.isEmpty(inputText)) {
            fivInputAccount.setInputValue(inputText);
            mPresenter.validateAccountInput();
        }
    }

    /**
     * deal with suffix email autocomplete text view
     */
    @Nullable
    private String findAfterAt(String email) {
        // Returns the text after the first '@': "jo@gm" gives "gm" and "jo@" gives "". Null or
        // text without '@' gives null.
        if (email == null) return null;
        if (!email.contains("@")) return null;
        return email.substring(email.indexOf("@") + 1);
    }

    @Nullable
    private String findBeforeAt(String email) {
        // Returns the text before the first '@': "jo@gm" gives "jo" and "@gm" gives "". Null or
        // text without '@' gives null.
        if (email == null) return null;
        if (!email.contains("@")) return null;
        return email.substring(0, email.indexOf("@"));
    }

    @NonNull
    private List<String> findListAppendPrefix(@Nullable String afterAt, @Nullable String beforeAt) {
        // The same instance is reused, never replaced, so onClick sees the list that
        // processEmailTip rendered.
        if (mEmailList == null) mEmailList = new ArrayList<>();
        mEmailList.clear();
        // Input without '@' gives an empty list, which processEmailTip treats as "hide all rows".
        if (afterAt == null) return mEmailList;

        String[] emailDomains = LazOrangeUtils.EMAIL_DOMAINS;
        // Reads exactly the first 129 entries. startsWith with offset 1 skips each entry's first
        // character, and an empty afterAt (input "jo@") matches every entry that has one, so the
        // first three are offered.
        for (int i = 0; i < 129; i++) {
            String domain = emailDomains[i];
            if (domain.startsWith(afterAt, 1)) {
                if (domain.equalsIgnoreCase("@" + afterAt)) {
                    mEmailList.clear();
                    return mEmailList;
                } else {
                    // When beforeAt is empty, as for input "@g", the bare domain entry is offered.
                    if (!TextUtils.isEmpty(beforeAt)) domain = beforeAt + domain;
                    mEmailList.add(domain);
                }
                // Stops as soon as three suggestions are collected, matching the three suggestion
                // views.
                if (mEmailList.size() >= 3) return mEmailList;
            }
        }
        return mEmailList;
    }

    /**
     * dx template render
     */
    private void createTemplateView(String templateName) {
        try {
            CMLTemplateLocator templateLocator = new CMLTemplateLocator("login", templateName);
            CMLTemplateRequester templateRequester = new CMLTemplateRequester(templateLocator, null);
            if (loginDinamicEngine != null
                    && loginDinamicEngine.getChameleon() != null
                    && loginDinamicEngine.getChameleon().l(templateRequester, true))
                chameleonContainer.q(loginDinamicEngine.getChameleon(), templateRequester, null, false);
        } catch (Exception ex) {
            MrvLogger.reportException("login", "OmSignUpFragment.createTemplateView", ex);
        }
    }

    /**
     * For the mc_hp bizScene the registerWelcomeBenefitDTO entry is removed from the data before
     * rendering. Each call builds a new container, picks the template, passes the data, tags the
     * root view with this fragment and adds the container to dxFrameContainer, which must already
     * be set by hideUspAndTitle.
     */
    private void initLoginDinamicEngine(JSONObject data, String templateName) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG,
                com.ali.ha.fulltrace.a_2.a("template JSONObject -> ").append(data.toJSONString()).toString());
        if (isMcHpBizScene()) data.remove("registerWelcomeBenefitDTO");
        // The engine is created and initialised for "login" only once, so a second render reuses
        // it.
        if (loginDinamicEngine == null) {
            loginDinamicEngine = new DinamicPresetConfigurator();
            loginDinamicEngine.init("login");
        }
        chameleonContainer = new ChameleonContainer(getContext());
        com.zalnotra.android.chameleon.c_2.b0();
        createTemplateView(templateName);
        chameleonContainer.s(data, false);
        View dxRootView = chameleonContainer.getDXRootView();
        if (dxRootView != null) dxRootView.setTag(this);
        dxFrameContainer.addView(chameleonContainer);
    }

    /**
     * check password valid
     */
    @Override
    public boolean checkPasswordValid(String password) {
        // The same checker also drives the rule list bound in initContentView.
        return passwordValidManager.validate(password);
    }


    /**
     * ui event listener
     */
    private final AbsSingleClickListener onSingleClickListener = new AbsSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            int id = v.getId();
            if (id == R.id.ll_no_account) {
                if (!(context instanceof OmLoginActivity)) return;
                ((OmLoginActivity) context).showSignInPage();
                LoginAnalytics.trackSignup("/buyer_member.member_signup.login_button_click", null);
            } else if (id == R.id.tv_send_code) {
                mPresenter.validateAccountInput();
                LoginAnalytics.trackSignup("/buyer_member.member_signup.next_button_click", null);
            } else if (id == R.id.tv_continue) {
                UtEventHelper.sendClickEvent(OmSignUpFragment.this.getPageName(), "/register_guide.other_click", "a2a4p.register_guide.other", "", OmSignUpFragment.this.getArgs());
                // Runs before navigation so the next page's tracking properties are set before
                // that page opens.
                updateNextPro();
                Dragon.fromUrl(context, "shopapp://native.m.shop.example/sign_up?bizScene=omLogin").start();
                OmSignUpFragment.this.getActivity().finish();

            }
        }
    };

    /**
     * Reads spm back from the object built for "a2a4p.register_guide.other" and, when it is
     * non-empty, passes it as spm-url to the next page's properties.
     */
    private static void updateNextPro() {
        JSONObject jsonObject = android.taobao.windvane.util.k_2.a("spm", "a2a4p.register_guide.other");
        String spm = jsonObject.getString("spm");
        if (!TextUtils.isEmpty(spm)) {
            HashMap referPageProperty = android.taobao.windvane.jsbridge.k_2.b("spm-url", jsonObject.getString("spm"));
            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(referPageProperty);
        }
    }

    /**
     * popType carries mScreen, which may be null if there were no arguments.
     */
    private Map<String, String> getArgs() {
        HashMap<String, String> map = new HashMap<>();
        map.put(POP_TYPE, mScreen);
        return map;
    }

    /**
     * Adds registerType ("facebook" or "google") to the popType map so the login helper can carry
     * both.
     */
    private Map<String, String> getForLoginOrRegisterArgs(String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put(POP_TYPE, mScreen);
        map.put(REGISTER_TYPE, type);
        return map;
    }

    @Override
    protected void onHidden() {
        // Sets the page's spm and popType before the base class's onHidden runs.
        HashMap map = android.taobao.windvane.jsbridge.k_2.b("spm", "a2a4p.register_guide");
        map.put("popType", mScreen);
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(getActivity(), map);

        String simpleName = getClass().getSimpleName();
        LogMessageHelper.appendAndLog(com.ali.ha.fulltrace.a_2.a("mScreen -> "), mScreen, simpleName);
        super.onHidden();
    }

    @Override
    protected SignUpPresenter newPresenter(Bundle savedInstanceState) {
        return new SignUpPresenter(this);
    }

    /**
     * initContentView checks and hides this box, so this reads true unless something unchecks it;
     * showAgreePolicyUsageDialog's onAgree sets it back to true.
     */
    @Override
    public boolean isAgreePolicyUsage() {
        return cbTermsPolicy.isChecked();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.arise_login_fragment_om_sign_up_v2;
    }

    @Override
    public String getPageName() {
        return "register_guide";
    }

    @Override
    public String getPageSpmB() {
        return "register_guide";
    }

    @Override
    protected void extractData() {
        // Pushes the base tracking parameters into the page properties before the content is
        // built.
        updatePageProperties(LoginAnalytics.buildBaseParams());
    }

    /**
     * Left empty; all setup happens in initContentView.
     */
    @Override
    protected void initData() {
    }

    /**
     * Order matters here: views are found before use, and tvSendCodeHint must exist before
     * dealWithExtraInfo because hideUspAndTitle touches it. dealWithExtraInfo must precede
     * dealWidgetMarginTop, which needs mScreen, and registerUpdateSignUpUspContentReceiver, which
     * captures shouldShowVoucherTemplate.
     */
    @Override
    protected void initContentView() {
        fivInputAccount = (FieldInputView) findViewById(R.id.fiv_input_account);

        fivInputPassword = (FieldInputView) findViewById(R.id.fiv_input_password);
        fivInputPassword.setHintText(R.string.arise_login_password_write_your_password);
        fivInputPassword.applyPasswordStyle();
        fivInputPassword.setEditUpdateCallback(passwordValidManager);

        rvVerifyPassword = (RecyclerView) findViewById(R.id.rv_verify_password);
        rvVerifyPassword.setAdapter(passwordValidAdapter);

        passwordValidManager.bindViews(fivInputPassword, rvVerifyPassword, passwordValidAdapter);

        tvSendCode = (TextView) findViewById(R.id.tv_send_code);
        authLoginView = (OmAuthLoginView) findViewById(R.id.auth_login_view);
        llNoAccount = (LinearLayout) findViewById(R.id.ll_no_account);

        cbTermsPolicy = (CheckBox) findViewById(R.id.cb_terms_policy);
        // Checked and hidden, so isAgreePolicyUsage reports true without any user action.
        cbTermsPolicy.setChecked(true);
        cbTermsPolicy.setVisibility(View.GONE);

        tvTermsPolicy = (HtmlSupportTextView) findViewById(R.id.tv_terms_policy);
        tvTermsPolicyNew = (HtmlSupportTextView) findViewById(R.id.tv_terms_policy_new);
        llActiveOffers = (LinearLayout) findViewById(R.id.ll_active_offers);
        signUpTitle = (TextView) findViewById(R.id.tv_sign_up_title);
        uspText = (TextView) findViewById(R.id.tv_sign_up_usp_text);

        dividerTop = findViewById(R.id.divider_top);
        // Needs uspText, which was found just above.
        initUspContent();
        countryCodeView = (CountryCodeView) findViewById(R.id.view_country_code);
        fivInputAccount.setEditUpdateCallback(countryCodeManager);
        countryCodeManager.bindCountryCodeView(countryCodeView, 8);

        tvTermsPolicy.setTextContent(R.string.arise_login_terms_policy);
        tvTermsPolicyNew.setTextContent(R.string.arise_login_terms_policy);

        fivInputAccount.setHintText(R.string.app_signup_otp_inputhint);

        // The send-code button starts hidden but keeps its click listener.
        tvSendCode.setVisibility(View.GONE);
        tvSendCode.setOnClickListener(onSingleClickListener);
        llNoAccount.setOnClickListener(onSingleClickListener);
        authLoginView.setOnAuthLoginCallback(onAuthLoginCallback);
        tvContinue = (TextView) findViewById(R.id.tv_continue);
        tvContinue.setOnClickListener(onSingleClickListener);
        mEmailStrokeView = findViewById(R.id.v_email_container_with_stoke);
        mFirstEmailTextView = (TextView) findViewById(R.id.tv_email_01);
        mSecondEmailTextView = (TextView) findViewById(R.id.tv_email_02);
        mThirdEmailTextView = (TextView) findViewById(R.id.tv_email_03);
        // The suggestion views may be absent from the layout, so each listener is set only when
        // its view exists. The fragment itself takes the clicks in onClick.
        if (mFirstEmailTextView != null) mFirstEmailTextView.setOnClickListener(this);
        if (mSecondEmailTextView != null) mSecondEmailTextView.setOnClickListener(this);
        if (mThirdEmailTextView != null) mThirdEmailTextView.setOnClickListener(this);

        // The account field is hidden, but its callbacks below are still registered.
        fivInputAccount.setVisibility(View.GONE);
        fivInputAccount.setEditUpdateCallback(new ClearableEditText.OnEditUpdateCallback() {
            @Override
            public void onFocusChange(boolean focus) {
                if (focus) LoginAnalytics.trackSignup("/buyer_member.member_signup.inputbox_click", null);
                else {
                    ViewUtils2.setVisibilitySafely(View.GONE, mEmailStrokeView);
                    ViewUtils2.setVisibilitySafely(View.GONE, mFirstEmailTextView);
                    ViewUtils2.setVisibilitySafely(View.GONE, mSecondEmailTextView);
                    ViewUtils2.setVisibilitySafely(View.GONE, mThirdEmailTextView);
                }
            }

            @Override
            public void onTextChange(Editable s) {
                String emailString = s.toString();
                EmailValidator emailValidator = new EmailValidator(emailString);
                if (emailValidator.isValidEmail()) fivInputAccount.clearError();
                fivInputPassword.reset();
                fivInputPassword.setVisibility(View.GONE);
                rvVerifyPassword.setVisibility(View.GONE);
                processEmailTip(emailString);
            }
        });
        fivInputPassword.setEditUpdateCallback(new ClearableEditText.OnEditUpdateCallback() {
            @Override
            public void onTextChange(Editable s) {
            }

            // Focus shows the rule list and clears any earlier password error, and blur hides the
            // list again.
            @Override
            public void onFocusChange(boolean focus) {
                if (focus) {
                    UtEventHelper.sendSignUpEvent("member_signup", "/password_input_clk",
                            UtEventHelper.concatStrings("sign_up", "password_input"));
                    rvVerifyPassword.setVisibility(View.VISIBLE);
                    fivInputPassword.clearError();
                } else rvVerifyPassword.setVisibility(View.GONE);
            }
        });

        // Tracks each change of the tickbox as "1" for checked and "0" for unchecked.
        cbTermsPolicy.setOnCheckedChangeListener((view, b) -> {
            Map<String, String> map = new HashMap<>();
            map.put("tickbox", b ? "1" : "0");
            LoginAnalytics.trackSignup("/buyer_member.member_signup.tc_tickbox_select", map);
        });
        // The two terms texts track link clicks through different handlers: the first through
        // forwardTermsPolicyTrack, the second through SignUpLinkCallback.
        tvTermsPolicy.setOnLinkClickListener(url -> forwardTermsPolicyTrack(this, url));
        tvTermsPolicyNew.setOnLinkClickListener(new SignUpLinkCallback(this));
        tvSendCodeHint = (TextView) findViewById(R.id.tv_send_code_hint);
        tvSendCodeHint.setText(getString(R.string.arise_login_send_code_hint));
        // These three calls run last, in this order, for the reasons given above initContentView.
        dealWithExtraInfo();
        dealWidgetMarginTop();
        registerUpdateSignUpUspContentReceiver();
    }

    /**
     * Static, so it keeps a reference to the slogan TextView and a copy of the template flag
     * instead of a reference to the fragment. The flag is fixed at construction; when it is true,
     * every broadcast is ignored.
     */
    private static final class UspContentReceiver extends BroadcastReceiver {
        private final TextView uspText;
        private final boolean showVoucherTemplate;

        public UspContentReceiver(TextView uspText, boolean showVoucherTemplate) {
            this.uspText = uspText;
            this.showVoucherTemplate = showVoucherTemplate;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null || intent.getAction() == null || showVoucherTemplate) {
                return;
            }
            if (intent.getAction().equals("com.zalnotra.android.update.sign.up.usp.content")) {
                String content = intent.getStringExtra("SIGN_UP_USP_CONTENT");
                String textColor = intent.getStringExtra("SIGN_UP_USP_CONTENT_TEXT_COLOR");
                // New text is applied only when non-empty and different from what is shown, and a
                // GONE view is made visible first.
                if (!TextUtils.isEmpty(content) && !uspText.getText().toString().equals(content)) {
                    if (uspText.getVisibility() == View.GONE) uspText.setVisibility(View.VISIBLE);
                    uspText.setText(content);
                }
                // The colour is applied independently of the content. A malformed colour string
                // makes Color.parseColor throw here.
                if (!TextUtils.isEmpty(textColor)) uspText.setTextColor(Color.parseColor(textColor));
            }
        }
    }

    /**
     * Switches the screen into template mode: it sets shouldShowVoucherTemplate, assigns
     * dxFrameContainer, and hides the hint, slogan and title as INVISIBLE so they keep their
     * space. It also constrains the account field below the template container. With
     * needMatchParent (the voucher path), both side margins of the container are set to the
     * adapted value of 18; the benefit path passes false.
     */
    public void hideUspAndTitle(boolean needMatchParent) {
        shouldShowVoucherTemplate = true;
        dxFrameContainer = (FrameLayout) findViewById(R.id.dxFrameContainer);
        tvSendCodeHint.setVisibility(View.INVISIBLE);
        uspText.setVisibility(View.INVISIBLE);
        signUpTitle.setVisibility(View.INVISIBLE);
        dxFrameContainer.setVisibility(View.VISIBLE);

        ConstraintLayout.LayoutParams constraintLayoutParamForFIV = (ConstraintLayout.LayoutParams) fivInputAccount.getLayoutParams();
        constraintLayoutParamForFIV.topToBottom = R.id.dxFrameContainer;
        if (needMatchParent) {
            ConstraintLayout.LayoutParams constraintLayoutParamForFL = (ConstraintLayout.LayoutParams) dxFrameContainer.getLayoutParams();
            constraintLayoutParamForFL.rightMargin = constraintLayoutParamForFL.leftMargin = com.alibaba.android.dingtalk.diagnosis.utils.CompatUtils.toAdaptedPx(LazGlobal.application, 18);
        }
    }


    /**
     * ui changes in mrv
     */
    private void processEmailTip(String emailString) {
        String afterAt = findAfterAt(emailString);
        String beforeAt = findBeforeAt(emailString);
        List<String> newList = findListAppendPrefix(afterAt, beforeAt);
        int newListSize = newList.size();
        if (newListSize == 1) {
            ViewUtils2.setVisibilitySafely(View.VISIBLE, mEmailStrokeView);
            ViewUtils2.setVisibilitySafely(View.VISIBLE, mFirstEmailTextView);
            ViewUtils2.setVisibilitySafely(View.GONE, mSecondEmailTextView);
            ViewUtils2.setVisibilitySafely(View.GONE, mThirdEmailTextView);
            ViewUtils2.setTextSafely(mFirstEmailTextView, newList.get(0));
            if (mEmailStrokeView != null) {
                ViewGroup.LayoutParams layoutParams = mEmailStrokeView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = (int) mEmailStrokeView.getResources().getDimension(R.dimen.laz_ui_adapt_48dp);
                    mEmailStrokeView.setLayoutParams(layoutParams);
                }
            }
            // mHasExp stops repeat exposure events, so later edits that change the row count send
            // nothing.
            if (!mHasExp) {
                mHasExp = true;
                UtEventHelper.sendExposureEvent(getPageName(), "/buyer_member.member_email_otp.email_suffix_expose",
                        UtEventHelper.concatStrings(getPageSpmB(), "suffix_box.1"), "signUp",
                        LoginAnalytics.buildBaseParams());
            }
        } else if (newListSize == 2) {
            ViewUtils2.setVisibilitySafely(View.VISIBLE, mEmailStrokeView);
            ViewUtils2.setVisibilitySafely(View.VISIBLE, mFirstEmailTextView);
            ViewUtils2.setVisibilitySafely(View.VISIBLE, mSecondEmailTextView);
            ViewUtils2.setVisibilitySafely(View.GONE, mThirdEmailTextView);
            ViewUtils2.setTextSafely(mFirstEmailTextView, newList.get(0));
            ViewUtils2.setTextSafely(mSecondEmailTextView, newList.get(1));
            if (mEmailStrokeView != null) {
                ViewGroup.LayoutParams layoutParams = mEmailStrokeView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = (int) mEmailStrokeView.getResources().getDimension(R.dimen.laz_ui_adapt_67dp);
                    mEmailStrokeView.setLayoutParams(layoutParams);
                }
            }
            if (!mHasExp) {
                mHasExp = true;
                UtEventHelper.sendExposureEvent(getPageName(), "/buyer_member.member_email_otp.email_suffix_expose",
                        UtEventHelper.concatStrings(getPageSpmB(), "suffix_box.1"), "signUp",
                        LoginAnalytics.buildBaseParams());
                UtEventHelper.sendExposureEvent(getPageName(), "/buyer_member.member_email_otp.email_suffix_expose",
                        UtEventHelper.concatStrings(getPageSpmB(), "suffix_box.2"), "signUp",
                        LoginAnalytics.buildBaseParams());
            }
        } else if (newListSize == 3) {
            ViewUtils2.setVisibilitySafely(View.VISIBLE, mEmailStrokeView);
            ViewUtils2.setVisibilitySafely(View.VISIBLE, mFirstEmailTextView);
            ViewUtils2.setVisibilitySafely(View.VISIBLE, mSecondEmailTextView);
            ViewUtils2.setVisibilitySafely(View.VISIBLE, mThirdEmailTextView);
            ViewUtils2.setTextSafely(mFirstEmailTextView, newList.get(0));
            ViewUtils2.setTextSafely(mSecondEmailTextView, newList.get(1));
            ViewUtils2.setTextSafely(mThirdEmailTextView, newList.get(2));
            if (mEmailStrokeView != null) {
                ViewGroup.LayoutParams layoutParams = mEmailStrokeView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = (int) mEmailStrokeView.getResources().getDimension(R.dimen.laz_ui_adapt_92dp);
                    mEmailStrokeView.setLayoutParams(layoutParams);
                }
            }
            if (!mHasExp) {
                mHasExp = true;
                UtEventHelper.sendExposureEvent(getPageName(), "/buyer_member.member_email_otp.email_suffix_expose",
                        UtEventHelper.concatStrings(getPageSpmB(), "suffix_box.1"), "signUp",
                        LoginAnalytics.buildBaseParams());
                UtEventHelper.sendExposureEvent(getPageName(), "/buyer_member.member_email_otp.email_suffix_expose",
                        UtEventHelper.concatStrings(getPageSpmB(), "suffix_box.2"), "signUp",
                        LoginAnalytics.buildBaseParams());
                UtEventHelper.sendExposureEvent(getPageName(), "/buyer_member.member_email_otp.email_suffix_expose",
                        UtEventHelper.concatStrings(getPageSpmB(), "suffix_box.3"), "signUp",
                        LoginAnalytics.buildBaseParams());
            }
        } else {
            // Reached for an empty list, such as input without '@' or with a complete known
            // domain.
            ViewUtils2.setVisibilitySafely(View.GONE, mEmailStrokeView);
            ViewUtils2.setVisibilitySafely(View.GONE, mFirstEmailTextView);
            ViewUtils2.setVisibilitySafely(View.GONE, mSecondEmailTextView);
            ViewUtils2.setVisibilitySafely(View.GONE, mThirdEmailTextView);
        }
    }

    @Override
    public String getInputAccount() {
        return fivInputAccount.getInputValue();
    }

    @Override
    public String getMobilePrefix() {
        // Strips every '+' from the country code, so "+62" becomes "62".
        return countryCodeView.getCountryCode().replace("+", "");
    }

    @Override
    public boolean getEdmIsChecked() {
        // Always false; no marketing opt-in is read from this screen.
        return false;
    }


    /**
     * third-party login listener
     */
    private final OmAuthLoginView.OmAuthClickListener onAuthLoginCallback = new OmAuthLoginView.OmAuthClickListener() {
        @Override
        public void onFacebookClick() {
            UtEventHelper.sendClickEvent(OmSignUpFragment.this.getPageName(), "/register_guide.facebook_click", "", "", OmSignUpFragment.this.getArgs());
            MrvLoginHelper.getInstance().addExtraParams(getForLoginOrRegisterArgs("facebook"));
            mPresenter.loginWithFacebook();
        }

        @Override
        public void onGoogleClick() {
            UtEventHelper.sendClickEvent(OmSignUpFragment.this.getPageName(), "/register_guide.google_click", "", "", OmSignUpFragment.this.getArgs());
            MrvLoginHelper.getInstance().addExtraParams(getForLoginOrRegisterArgs("google"));
            mPresenter.loginWithGoogle();
        }
    };

    @Override
    public String getInputPassword() {
        return fivInputPassword.getInputText();
    }

    /**
     * ui activity logic
     */
    @Override
    public void showSignUpEquity(JSONObject jsonObject) {
        hideUspAndTitle(false);
        tvSendCode.setText(R.string.arise_login_sign_up);
        llActiveOffers.setVisibility(View.GONE);
        if ("half".equals(mScreen)) {
            tvTermsPolicyNew.setVisibility(View.GONE);
            llNoAccount.setVisibility(View.GONE);
        } else {
            tvTermsPolicyNew.setVisibility(View.VISIBLE);
            llNoAccount.setVisibility(View.VISIBLE);
        }
        Activity activity = getActivity();
        if (activity instanceof OmLoginActivity) ((OmLoginActivity) activity).hideAtmosphereBg();
        initLoginDinamicEngine(jsonObject, "arise_login_signup_benefit_usp_banner");
    }

    /**
     * Does nothing when the activity is finishing or destroyed. The dialog is created once and
     * reused, and showing it is deferred to a SignUpRunnable posted on mHandler.
     */
    @Override
    public void showLoading() {
        AbsActivity activity = (AbsActivity) getViewContext();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            if (loadingDialog == null) {
                loadingDialog = new com.zalnotra.android.uikit.view.b_2(getViewContext());
            }
            if (mHandler != null) mHandler.post(new SignUpRunnable(this, 0));
        }
    }

    /**
     * Posted on the same handler as showLoading, so a dismiss queued after a show runs after it.
     * The isShowing check makes extra calls harmless.
     */
    @Override
    public void dismissLoading() {
        if (mHandler != null) {
            mHandler.post(() -> {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            });
        }
    }

    /**
     * Runs only while the fragment is added. Posting to tvSendCode defers the work until the
     * button can be measured, then places the dialog relative to it and shows it. Failures while
     * posting are reported instead of thrown.
     */
    public static void relocateLoadingIfAdded(OmSignUpFragment fragment) {
        if (!fragment.isAdded()) return;
        try {
            fragment.tvSendCode.post(() -> {
                fragment.relocateLoadingDialog(fragment.tvSendCode);
                fragment.loadingDialog.show();
            });
        } catch (Exception ex) {
            MrvLogger.reportException("login", "OmSignUpFragment.showLoading", ex);
        }
    }

    /**
     * With centre gravity, y is an offset from the screen centre derived from the touched view. A
     * view whose top is at 1500 px on a 2000 px screen, 100 px tall, with a 50 px margin gives y =
     * -(1000 - 1500 + 100 + 50) = 350. Any failure, including a missing window, is reported and
     * the dialog keeps its position.
     */
    private void relocateLoadingDialog(View touchView) {
        try {
            Window window = loadingDialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            int screenHeight = this.getResources().getDisplayMetrics().heightPixels;
            int[] location = new int[2];
            touchView.getLocationOnScreen(location);
            int y = location[1];
            int height = touchView.getHeight();
            int bottomMargin = (int) getResources().getDimension(R.dimen.laz_ui_adapt_25dp);
            layoutParams.y = -(screenHeight / 2 - y + height + bottomMargin);
            loadingDialog.getWindow().setAttributes(layoutParams);
        } catch (Throwable throwable) {
            MrvLogger.reportException("login", "OmSignUpFragment.relocateLoadingDialog", throwable);
        }
    }

    /**
     * Email and phone errors both go to the single account field: request errors show the server's
     * message text, and validation errors show a string resource.
     */
    @Override
    public void showRequestEmailCodeError(String errorCode, String errorMessage) {
        fivInputAccount.showErrorText(errorMessage);
    }

    @Override
    public void showInvalidEmail(int errorMsgId) {
        fivInputAccount.showError(errorMsgId);
    }

    @Override
    public void clearInvalidEmailError() {
        fivInputAccount.clearError();
    }

    @Override
    public void showRequestPhoneCodeError(String errorCode, String errorMessage) {
        fivInputAccount.showErrorText(errorMessage);
    }

    @Override
    public void showInvalidMobile(int errorMsgId) {
        fivInputAccount.showError(errorMsgId);
    }

    @Override
    public void clearInvalidMobileError() {
        fivInputAccount.clearError();
    }

    @Override
    public void showInvalidPassword(int errorMsgId) {
        // The rule list is hidden so the error is visible; focusing the field again clears the
        // error and brings the list back.
        fivInputPassword.showError(errorMsgId);
        rvVerifyPassword.setVisibility(View.GONE);
    }

    @Override
    public void clearInvalidPasswordError() {
        fivInputPassword.clearError();
    }

    /**
     * Returns early when the fragment is detached. One args map with socialType is shared by every
     * callback. Choosing an account forwards the auth code when there is one and otherwise starts
     * a fresh social login; the log line masks the code as "<hidden>".
     */
    @Override
    public void showSocialPolicyAgreementDialog(SocialAccount socialAccount, String authCode) {
        if (!isAdded()) return;
        HashMap<String, String> args = new HashMap<>();
        args.put("socialType", socialAccount.getName());
        LoginAnalytics.trackSignupError("/buyer_member.member_signup.social_agreement", args);
        AuthDialogs.showSocialLoginDialog(context, socialAccount, new AuthDialogs.SocialLoginCallback() {
            @Override
            public void onAccountSelected(SocialAccount account) {
                d_2.b(new StringBuilder().append("showSocialPolicyAgreementDialog----onAgree:").append(account)
                        .append("---token:"), authCode != null ? "<hidden>" : null, TAG);
                if (authCode != null) {
                    mPresenter.forwardSocialAuth(account, authCode);
                } else {
                    mPresenter.loginWithSocial(account);
                }
                LoginAnalytics.trackSignup("/buyer_member.member_signup.social_agreement_accept_button_click", args);
            }

            @Override
            public void onCancel() {
                LoginAnalytics.trackSignup("/buyer_member.member_signup.social_agreement_reject_button_click", args);
            }

            @Override
            public void onLinkClick(String url) {
                // A URL equal to the terms-and-conditions URL tracks as a terms click; any other
                // URL, including null, counts as a privacy notice click.
                String trackPoint;
                if (TextUtils.equals(url, UserAuthorizeMgr.getInstance().getTermsAndConditionsUrl()))
                    trackPoint = "/buyer_member.member_signup.social_agreement_tc_link_click";
                else
                    trackPoint = "/buyer_member.member_signup.social_agreement_privacy_notice_link_click";
                LoginAnalytics.trackSignup(trackPoint, args);
            }
        });
    }

    /**
     * Agreeing checks the box and re-runs account validation, so the sign-up continues without
     * another tap. The exposure event is sent after the dialog is requested.
     */
    @Override
    public void showAgreePolicyUsageDialog() {
        AuthDialogs.showPolicyDialog(context, new AuthDialogs.PolicyDialogCallback() {
            @Override
            public void onLinkClick(String url) {
                String trackPoint;
                if (TextUtils.equals(url, UserAuthorizeMgr.getInstance().getTermsAndConditionsUrl()))
                    trackPoint = "/buyer_member.member_signup.tc_popup_tc_link_click";
                else
                    trackPoint = "/buyer_member.member_signup.tc_popup_privacy_notice_link_click";
                LoginAnalytics.trackSignup(trackPoint, null);
            }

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
        });
        LoginAnalytics.trackSignupError("/buyer_member.member_signup.tc_popup_exposure", null);
    }

    /**
     * True only when the bizScene argument equals "mc_hp"; missing arguments or a missing key give
     * false.
     */
    private boolean isMcHpBizScene() {
        Bundle arguments = getArguments();
        if (arguments == null) return false;
        return TextUtils.equals(MC_HP, arguments.getString(KEY_BIZ_SCENE, ""));
    }

    /**
     * Static entry point used by the first terms text's link lambda in initContentView.
     */
    public static void forwardTermsPolicyTrack(OmSignUpFragment fragment, String url) {
        fragment.termsPolicyTrack(url);
    }

    /**
     * Same URL rule as the dialogs: an exact match with the terms URL tracks a terms click, and
     * anything else tracks a privacy notice click.
     */
    private void termsPolicyTrack(String url) {
        String trackPoint;
        if (TextUtils.equals(url, UserAuthorizeMgr.getInstance().getTermsAndConditionsUrl()))
            trackPoint = "/buyer_member.member_signup.tc_link_click";
        else
            trackPoint = "/buyer_member.member_signup.privacy_notice_link_click";
        LoginAnalytics.trackSignup(trackPoint, null);
    }

    @Override
    public void onClick(View v) {
        String spmC;
        if (v == mFirstEmailTextView) {
            if (mEmailList == null || mEmailList.size() <= 0) return;
            if (TextUtils.isEmpty(mEmailList.get(0))) return;
            fivInputAccount.setInputValue(mEmailList.get(0));
            spmC = UtEventHelper.concatStrings(getPageSpmB(), "suffix_box.1");
        } else if (v == mSecondEmailTextView) {
            if (mEmailList == null || mEmailList.size() <= 1) return;
            if (TextUtils.isEmpty(mEmailList.get(1))) return;
            fivInputAccount.setInputValue(mEmailList.get(1));
            spmC = UtEventHelper.concatStrings(getPageSpmB(), "suffix_box.2");
        } else if (v == mThirdEmailTextView) {
            if (mEmailList == null || mEmailList.size() <= 2) return;
            if (TextUtils.isEmpty(mEmailList.get(2))) return;
            fivInputAccount.setInputValue(mEmailList.get(2));
            spmC = UtEventHelper.concatStrings(getPageSpmB(), "suffix_box.3");
        } else {
            super.onClick(v);
            return;
        }
        UtEventHelper.sendClickEvent(getPageName(), "/buyer_member.member_email_otp.email_suffix_click",
                spmC, "signUp", LoginAnalytics.buildBaseParams());
    }

    /**
     * Builds the receiver only once, so the template flag it holds is the value at the first call.
     * Registration uses the application-wide LocalBroadcastManager and is undone in onDestroyView.
     */
    private void registerUpdateSignUpUspContentReceiver() {
        if (broadcastReceiver == null)
            broadcastReceiver = new UspContentReceiver(uspText, shouldShowVoucherTemplate);
        IntentFilter intentFilter = new IntentFilter("com.zalnotra.android.update.sign.up.usp.content");
        LocalBroadcastManager.getInstance(LazGlobal.application).registerReceiver(broadcastReceiver, intentFilter);
    }

    private void unRegisterUpdateSignUpUspContentReceiver() {
        LocalBroadcastManager.getInstance(LazGlobal.application).unregisterReceiver(broadcastReceiver);
    }

    /**
     * Dismisses any loading dialog and unregisters the receiver so no broadcast reaches the view
     * after it is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissLoading();
        unRegisterUpdateSignUpUspContentReceiver();
    }

    /**
     * A slogan saved in shared preferences wins. Otherwise remote config is read with the key
     * "usp_" plus the lower-cased language tag (for example "usp_th"), or "usp_en" when the tag is
     * empty, falling back to a string resource. An empty result hides the slogan, and any failure,
     * such as a bad colour, is reported instead of thrown.
     */
    private void initUspContent() {
        String uspContent = SharedPrefHelper.getString("SIGN_UP_USP_CONTENT", "");
        String uspTextColor = SharedPrefHelper.getString("SIGN_UP_USP_CONTENT_TEXT_COLOR", "");
        if (!TextUtils.isEmpty(uspContent)) {
            updateUSPContent(uspContent, uspTextColor);
        } else {
            try {
                String lang = I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getTag().toLowerCase();
                String orangeKey = "usp_en";
                if (!TextUtils.isEmpty(lang)) {
                    orangeKey = "usp_" + lang;
                }
                String defaultText = getString(R.string.arise_login_sign_up_usp_content_new);
                String uspTextFormOrange = OrangeConfig.getInstance().getConfig("mrv_signup_usp_content", orangeKey, defaultText);
                String uspColor = OrangeConfig.getInstance().getConfig("mrv_signup_usp_content", "uspColor", "#6B5FF2");
                uspText.setTextColor(Color.parseColor(uspColor));
                if (TextUtils.isEmpty(uspTextFormOrange)) {
                    uspText.setVisibility(View.GONE);
                } else {
                    uspText.setVisibility(View.VISIBLE);
                    uspText.setText(uspTextFormOrange);
                }
            } catch (Throwable throwable) {
                MrvLogger.reportException("login", "OmSignUpFragment.initUspContent", throwable);
            }
        }
    }

    /**
     * The colour changes only for a non-empty value. The view is revealed only if it was GONE, so
     * an INVISIBLE slogan stays hidden. The text is set even when empty.
     */
    public void updateUSPContent(String uspContent, String uspTextColor) {
        if (!TextUtils.isEmpty(uspTextColor)) {
            uspText.setTextColor(Color.parseColor(uspTextColor));
        }
        if (uspText.getVisibility() == View.GONE) {
            uspText.setVisibility(View.VISIBLE);
        }
        uspText.setText(uspContent);
    }
}

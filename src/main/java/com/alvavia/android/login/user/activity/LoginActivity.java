/*
 * Chooses and hosts one login screen for this activity: one-click, biometric, sign-in or sign-up,
 * each swapped into a single container. extractData and fillPageId copy the launching intent's URI
 * query and "EXTRA_INFO" JSON into the BizSceneManager singleton. startProcess then reads that
 * state, the saved login preferences and an asynchronous platform-authenticator check to pick a
 * fragment. A local broadcast receiver, registered in initViews and unregistered in onDestroy,
 * lets fragments switch between sign-in and sign-up. Closing cancels the auth flow, broadcasts the
 * cancel and sends a close-click tracking event except when the one-click or biometric page is
 * showing.
 */
package com.alvavia.android.login.user.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.embed.WebStringUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.netspeed.network.ErrorReporter;
import com.ali.ha.fulltrace.UtTrackHelper;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.LoginUtils;
import com.alvavia.android.login.core.basic.AbsPresenter;
import com.alvavia.android.login.remote.LazLoginService;
import com.alvavia.android.login.tracker.BizSceneManager;
import com.alvavia.android.login.tracker.LoginAnalytics;
import com.alvavia.android.login.tracker.UtEventHelper;
import com.alvavia.android.login.user.fragment.OneClickLoginFragment;
import com.alvavia.android.login.user.fragment.SignInFragment;
import com.alvavia.android.login.user.fragment.SignUpFragment;
import com.alvavia.android.login.user.model.callback.StatusCallback;
import com.alvavia.android.login.user.receiver.LoginReceiverActivity;
import com.alvavia.android.login.utils.DebugFlags;
import com.alvavia.android.login.utils.FidoClient;
import com.alvavia.android.login.utils.LazOrangeUtils;
import com.alvavia.android.login.utils.LoginSPUtils;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.design.dialog.LazDialog;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.core.utils.SharedPrefHelper;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

public class LoginActivity extends LoginReceiverActivity implements View.OnClickListener {

    private static final String TAG = "LoginActivity";
    /**
     * True only while the sign-in page is the current screen; closeSignUp uses it to choose
     * between the login and the signup close-click event.
     */
    private boolean signInFlag = false;
    /**
     * Static, so its value is shared by every instance of this activity; onDestroy resets it to
     * false so the next instance does not inherit it. It decides whether the close button cancels
     * with or without tracking.
     */
    public static boolean oneClickOrBiometricLoginFlag = false;
    private ImageView imageAtmosphereBg, imageSignUpEquityLogo;
    /**
     * Cached JSON text of the login extra info, filled the first time showSignUpPage runs and
     * reused on later sign-up page switches.
     */
    private String extraInfo;

    /**
     * Key suffixes for the retain dialog's remote texts; showDialog puts a lowercased locale
     * prefix before each one.
     */
    private static final String RETAIN_DIALOG_TITLE = "dialog_title";
    private static final String RETAIN_DIALOG_CONTENT_DESC = "dialog_content_desc";
    private static final String RETAIN_DIALOG_FREE_SHIPPING_LINE_ONE = "free_shipping_line_one";
    private static final String RETAIN_DIALOG_FREE_SHIPPING_LINE_TWO = "free_shipping_line_two";
    private static final String RETAIN_DIALOG_FREE_RETURN_LINE_ONE = "free_return_line_one";
    private static final String RETAIN_DIALOG_FREE_RETURN_LINE_TWO = "free_return_line_two";
    private static final String RETAIN_DIALOG_DISCOUNT_COUPONS_LINE_ONE = "discount_coupons_line_one";
    private static final String RETAIN_DIALOG_DISCOUNT_COUPONS_LINE_TWO = "discount_coupons_line_two";
    private static final String RETAIN_DIALOG_CONTINUE_REGISTRATION = "dialog_continue_registration";
    private static final String RETAIN_DIALOG_ABANDON_REGISTRATION = "dialog_abandon_registration";

    /**
     * Scene from the URI's "bizScene" query parameter, or "unknown" when that parameter is empty;
     * stays null when the intent carries no URI, and is handed to SignUpFragment as is.
     */
    private String bizScene;

    /**
     * Parses the "EXTRA_INFO" string extra as a JSON object. A missing bundle, a missing key or an
     * empty string all give a new empty object, so callers only see a parsed object or an empty
     * one unless the parser itself returns null. The string is parsed again on every call.
     */
    private JSONObject getLoginExtraInfo() {
        Bundle extras = getIntent().getExtras();
        ErrorReporter.appendAndLog(UtTrackHelper.newStringBuilder("the bundle is null -> "), extras != null, getClass().getSimpleName());
        if (extras != null) {
            String loginExtraInfo = extras.getString("EXTRA_INFO", "");
            AppLogger.logInfo(TAG, "getLoginExtraInfo loginExtraInfo -> " + loginExtraInfo);
            if (TextUtils.isEmpty(loginExtraInfo)) {
                return new JSONObject();
            } else {
                return JSON.parseObject(loginExtraInfo);
            }
        } else {
            return new JSONObject();
        }

    }

    @Override
    public AbsPresenter buildPresenter(Bundle savedInstance) {
        return null;
    }

    /**
     * Fills the page id first, then reads the URI, so fillPageId runs whether or not the intent
     * has a URI, while the scene and referral id are stored only when one is present.
     */
    @Override
    protected void extractData() {
        setSkipActivity(true);
        Intent intent = getIntent();
        Uri data = intent.getData();
        fillPageId();
        if (data != null) {
            bizScene = data.getQueryParameter("bizScene");
            // An empty or missing scene is stored as "unknown", so later scene comparisons never
            // see an empty value written here.
            if (TextUtils.isEmpty(bizScene)) {
                bizScene = "unknown";
            }

            BizSceneManager.getInstance().setBizScene(bizScene);
            int debugFlag = DebugFlags.DEFAULT_VALUE;

            // May be null when the parameter is absent; launcherFragment tests it with
            // TextUtils.isEmpty, so null and an empty string are both treated as no referral.
            String referral_session_id = data.getQueryParameter("referral_session_id");
            BizSceneManager.getInstance().setReferral_session_id(referral_session_id);
        }
    }


    /**
     * True when "EXTRA_INFO" parses to a non-empty object, whatever keys it holds; for example
     * {"loginType":"signup"} counts, while an absent extra or "{}" does not.
     */
    private boolean isFromHPVoucherDialog() {
        JSONObject jsonObject = getLoginExtraInfo();
        if (jsonObject != null && !jsonObject.isEmpty()) {
            return true;
        }
        return false;
    }


    /**
     * One-click login needs both at least one saved user id and a stored positive one-click check
     * result.
     */
    private boolean isNeedOneClickLogin() {
        LoginSPUtils loginSPUtils = LoginSPUtils.getInstance();
        boolean hasLoginHistory = !loginSPUtils.isUserIdSetEmpty();
        return hasLoginHistory && loginSPUtils.getOneClickLoginCheckedResult();
    }

    /**
     * Reads the scene held by the BizSceneManager singleton; extractData writes it only when the
     * intent has a URI, so without one this sees whatever scene the singleton already held.
     */
    private boolean isFromOmLogin() {
        BizSceneManager bizSceneManager = BizSceneManager.getInstance();
        if (bizSceneManager != null) {
            return TextUtils.equals("omLogin", bizSceneManager.getBizScene());
        }
        return false;
    }

    /**
     * Biometric login needs both a stored biometric registration result and at least one saved
     * user id.
     */
    private boolean isNeedBiometricLogin() {
        LoginSPUtils loginSPUtils = LoginSPUtils.getInstance();
        boolean hasLoginHistory = !loginSPUtils.isUserIdSetEmpty();
        AppLogger.logInfo(TAG, "!loginSPUtils.isEmptyUserIdSet() -> " + hasLoginHistory);
        return loginSPUtils.getBiometricRegisterResultType() && hasLoginHistory;
    }

    private boolean isFromHPLoginBar() {
        BizSceneManager bizSceneManager = BizSceneManager.getInstance();
        if (bizSceneManager != null) {
            return TextUtils.equals("loginbar", bizSceneManager.getBizScene());
        }
        return false;
    }

    /**
     * Order matters: the login-bar scene wins, then a non-empty extra-info object, then biometric
     * availability, then the "omLogin" scene, then the default chain. So an "omLogin" launch for a
     * user with biometric registration reaches the biometric check, not sign-up.
     */
    @Override
    public void startProcess() {
        if (isFromHPLoginBar()) {
            Intent intent = getIntent();
            Uri data = intent.getData();
            if (data != null) {
                // For a login-bar launch only the path "/login" leads to the biometric or default
                // chain; any other path, such as "/register", goes straight to sign-up.
                String path = data.getPath();
                AppLogger.logInfo(TAG, "the hp login bar path is " + path);
                if (TextUtils.equals("/login", path)) {
                    if (isNeedBiometricLogin()) {
                        showBiometricLoginFragment();
                    } else {
                        launcherFragment();
                    }
                } else {
                    showSignUpPage();
                }
            } else {
                // A login-bar scene with no URI can only come from scene state already held by the
                // singleton; it follows the same biometric-then-default route as the "/login"
                // path.
                if (isNeedBiometricLogin()) {
                    showBiometricLoginFragment();
                } else {
                    launcherFragment();
                }
            }
        } else if (isFromHPVoucherDialog()) {
            JSONObject extraInfoJSONObject = getLoginExtraInfo();
            AppLogger.logInfo(getClass().getSimpleName(), "the extraInfoJSONObject is -> " + extraInfoJSONObject.toJSONString());
            // "signin" is given as the fallback, so an object with no "loginType" opens sign-in;
            // any other value, such as "signup", opens sign-up.
            String loginType = LoginUtils.getSafeString("loginType", "signin", extraInfoJSONObject);
            if (TextUtils.equals(loginType, "signin")) {

                showSignInPage();

            } else {
                showSignUpPage();
            }
        } else if (isNeedBiometricLogin()) {
            showBiometricLoginFragment();
        } else if (isFromOmLogin()) {
            showSignUpPage();
        } else {
            launcherFragment();
        }
    }

    /**
     * Default chain: one-click login if eligible, else sign-in when a referral session id was
     * passed, else a choice based on whether this device has logged in or registered before. It is
     * also the fallback when the biometric check reports false.
     */
    private void launcherFragment() {
        if (isNeedOneClickLogin()) {//显示一键登录
            showOneClickOrBiometricLoginPage(false);
        } else {
            if (!TextUtils.isEmpty(BizSceneManager.getInstance().getReferral_session_id())) {
                showSignInPage();
            } else {
                showFragmentByPhoneIsRegister();
            }

        }
    }

    private void showFragmentByPhoneIsRegister() {
        // The preference is stored as text, so only the exact string "true" counts; a missing
        // value reads as "false" and, with no earlier login, leads to sign-up.
        if (LoginSPUtils.getInstance().getHaveLogined() || "true".equals(SharedPrefHelper.getString("PHONE_IS_REGISTER", "false"))) {
            showSignInPage();
        } else {
            showSignUpPage();
        }
    }

    /**
     * Runs the cleanup before super.onDestroy: clears the tracking id, removes the receiver
     * registered in initViews and resets the static flag.
     */
    @Override
    protected void onDestroy() {
        BizSceneManager.getInstance().clearSPM();
        unregisterAccountBroadcastManager();
        oneClickOrBiometricLoginFlag = false;
        super.onDestroy();
    }

    /**
     * Listens on the app-wide local broadcast manager for the two actions added in
     * registerAccountBroadcastManager; intents with no action are ignored.
     */
    private final BroadcastReceiver registerAccountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                if ("com.zalnotra.android.jump.register.account.ui".equals(action)) {
                    showSignUpPage();
                } else if ("com.zalnotra.android.login.with.other.method".equals(action)) {
                    showSignInPage();
                }
            }
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.arise_login_activity_login;
    }

    /**
     * Shows the sign-up equity logo in place of the atmosphere background. Both view fields are
     * set only in initViews, so this and hideSignUpEquityLogo must not run before it.
     */
    public void hideAtmosphereBg() {
        imageAtmosphereBg.setVisibility(View.GONE);
        imageSignUpEquityLogo.setVisibility(View.VISIBLE);
    }

    /**
     * The reverse toggle: shows the background and hides the logo. Called by the one-click and
     * sign-in pages; showSignUpPage leaves both views as they are.
     */
    public void hideSignUpEquityLogo() {
        imageAtmosphereBg.setVisibility(View.VISIBLE);
        imageSignUpEquityLogo.setVisibility(View.GONE);
    }

    @Override
    public void initViews() {
        // Clears the stored biometric key flag each time the views are set up, before any fragment
        // is chosen.
        LoginSPUtils.getInstance().clearKeyHasBiometric();
        View close = findViewById(R.id.iv_close);
        close.setOnClickListener(this);
        imageAtmosphereBg = findViewById(R.id.imageAtmosphereBg);
        imageSignUpEquityLogo = findViewById(R.id.imageSignUpEquityLogo);
        // Registration here pairs with unregistration in onDestroy; a second initViews without
        // onDestroy would register the same receiver again.
        registerAccountBroadcastManager();
    }

    /**
     * Sets the tracking page id from "EXTRA_INFO". Any non-empty string marks the
     * voucher-from-home-page-or-JS flag, even when it parses to an empty object. Id choice: a
     * non-empty "spmd" value is used as is; otherwise "benefitpop" when "voucherShowData" is a
     * non-empty object; otherwise "bigcouponinstall". Example: {"voucherShowData":{"a":1}} gives
     * "benefitpop".
     */
    private void fillPageId() {
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String loginExtraInfo = extras.getString("EXTRA_INFO");
            AppLogger.logWarn(TAG, "loginExtraInfo" + loginExtraInfo);
            if (!TextUtils.isEmpty(loginExtraInfo)) {
                BizSceneManager.getInstance().setVoucherFromHPOrJS(true);
                final JSONObject jsonObject = JSON.parseObject(loginExtraInfo);
                if (jsonObject != null && !jsonObject.isEmpty()) {
                    final String spmd = jsonObject.getString("spmd");
                    JSONObject voucherShowData = jsonObject.getJSONObject("voucherShowData");
                    final BizSceneManager bizSceneManager = BizSceneManager.getInstance();
                    if (!TextUtils.isEmpty(spmd)) {
                        bizSceneManager.setId(spmd);
                    } else if (voucherShowData != null && !voucherShowData.isEmpty()) {
                        bizSceneManager.setId("benefitpop");
                    } else {
                        bizSceneManager.setId("bigcouponinstall");
                    }
                    // Page properties are updated after setId, so the base params are built after
                    // the new id is stored.
                    updatePageProperties(LoginAnalytics.buildBaseParams());

                }

            }
        }
    }

    @Override
    public boolean useDefaultToolBar() {
        return false;
    }

    /**
     * Before the parent's cancel handling, clears the in-progress auth state and sends
     * "AUTH_CANCEL" through the local broadcast manager so listeners in the app learn the login
     * was abandoned.
     */
    @Override
    public void closeWithResultCancel() {
        LazLoginService.getInstance().setInAuthProgress(false);
        LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(new Intent("com.zalnotra.android.auth.AUTH_CANCEL"));
        super.closeWithResultCancel();
    }

    @Override
    public void onClick(View v) {
        // On the one-click or biometric page the close button only cancels; on sign-in and sign-up
        // pages closeSignUp also sends a close-click event.
        if (v.getId() == R.id.iv_close) {
            if (oneClickOrBiometricLoginFlag) {
                closeWithResultCancel();
            } else {
                closeSignUp();
            }
        }
    }

    /**
     * Sets the static flag before the swap so the close button skips the close-click tracking.
     * commitAllowingStateLoss lets this run even after the activity has saved its state, for
     * example when the biometric check answers late; the swap may then be lost if the state is
     * restored.
     */
    public void showOneClickOrBiometricLoginPage(boolean showBiometricLogin) {
        oneClickOrBiometricLoginFlag = true;
        hideSignUpEquityLogo();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = OneClickLoginFragment.newInstance(showBiometricLogin);
        fragmentTransaction.replace(R.id.fl_login_container, fragment, null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Clears the one-click flag and marks sign-in, so a later close sends the login close-click
     * event.
     */
    public void showSignInPage() {
        signInFlag = true;
        oneClickOrBiometricLoginFlag = false;
        hideSignUpEquityLogo();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = new SignInFragment();
        fragmentTransaction.replace(R.id.fl_login_container, fragment, null);
        fragmentTransaction.commitAllowingStateLoss();

    }

    /**
     * Unlike the other page methods it does not toggle the background views. The extra-info JSON
     * is computed once and cached in extraInfo, so later calls reuse the same text even if the
     * intent changes.
     */
    public void showSignUpPage() {
        signInFlag = false;
        oneClickOrBiometricLoginFlag = false;
        ErrorReporter.appendAndLog(UtTrackHelper.newStringBuilder("the extraInfo is null -> "), extraInfo == null, getClass().getSimpleName());
        if (extraInfo == null) {
            extraInfo = getLoginExtraInfo().toJSONString();
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        SignUpFragment fragment = SignUpFragment.newInstance(sign_up_title, extraInfo, bizScene);
        fragmentTransaction.replace(R.id.fl_login_container, fragment, null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Cancels first, then tracks: sign-in gets the login close-click event, any other page the
     * signup close-click event with no extra params.
     */
    private void closeSignUp() {
        closeWithResultCancel();
        if (signInFlag) {
            LoginAnalytics.trackLogin("/buyer_member.member_login.close_button_click");
        } else {
            LoginAnalytics.trackSignup("/buyer_member.member_signup.close_button_click", null);
        }
    }

    /**
     * Builds the sign-up retain dialog. Each text is looked up with a locale-prefixed key, with
     * the bundled string resource as the fallback argument. A locale tag of "id" gives the key
     * "id_dialog_title"; if the tag cannot be read or is empty, "en" is used, giving
     * "en_dialog_title".
     */
    private void showDialog() {
        LazDialog lazDialog;
        String local = null;
        try {
            I18NMgt i18NMgt = I18NMgt.getInstance(LazGlobal.application);
            local = i18NMgt.getENVLanguage().getTag().toLowerCase();
        } catch (Throwable t) {
            MrvLogger.reportException("login", "LoginActivity.showDialog", t);
        }
        // A failed locale lookup is reported and leaves local null, which this turns into "en".
        if (TextUtils.isEmpty(local)) {
            local = "en";
        }
        local = WebStringUtils.concat(local, "_");

        String dialog_title = LazOrangeUtils.getRetainDialogTitle(
                WebStringUtils.concat(local, RETAIN_DIALOG_TITLE),
                getString(R.string.arise_login_sign_up_retain_dialog_title)
        );
        String dialog_content_desc = LazOrangeUtils.getRetainDialogTitle(
                WebStringUtils.concat(local, RETAIN_DIALOG_CONTENT_DESC),
                getString(R.string.arise_login_sign_up_retain_dialog_content_desc)
        );

        String free_shipping_line_one = LazOrangeUtils.getRetainDialogTitle(
                WebStringUtils.concat(local, RETAIN_DIALOG_FREE_SHIPPING_LINE_ONE),
                getString(R.string.arise_login_sign_up_free_shipping_line_one)
        );
        String free_shipping_line_two = LazOrangeUtils.getRetainDialogTitle(
                WebStringUtils.concat(local, RETAIN_DIALOG_FREE_SHIPPING_LINE_TWO),
                getString(R.string.arise_login_sign_up_free_shipping_line_two)
        );
        String free_return_line_one = LazOrangeUtils.getRetainDialogTitle(
                WebStringUtils.concat(local, RETAIN_DIALOG_FREE_RETURN_LINE_ONE),
                getString(R.string.arise_login_sign_up_free_return_line_one)
        );
        String free_return_line_two = LazOrangeUtils.getRetainDialogTitle(
                WebStringUtils.concat(local, RETAIN_DIALOG_FREE_RETURN_LINE_TWO),
                getString(R.string.arise_login_sign_up_free_return_line_two)
        );
        String discount_coupons_line_one = LazOrangeUtils.getRetainDialogTitle(
                WebStringUtils.concat(local, RETAIN_DIALOG_DISCOUNT_COUPONS_LINE_ONE),
                getString(R.string.arise_login_sign_up_discount_coupons_line_one)
        );
        String discount_coupons_line_two = LazOrangeUtils.getRetainDialogTitle(
                WebStringUtils.concat(local, RETAIN_DIALOG_DISCOUNT_COUPONS_LINE_TWO),
                getString(R.string.arise_login_sign_up_discount_coupons_line_two)
        );

        String dialog_continue_registration = LazOrangeUtils.getRetainDialogTitle(
                WebStringUtils.concat(local, RETAIN_DIALOG_CONTINUE_REGISTRATION),
                getString(R.string.arise_login_sign_up_continue_registration)
        );
        String dialog_abandon_registration = LazOrangeUtils.getRetainDialogTitle(
                WebStringUtils.concat(local, RETAIN_DIALOG_ABANDON_REGISTRATION),
                getString(R.string.arise_login_sign_up_abandon_registration)
        );

        // The content layout holds the description and three two-line benefit rows; the title and
        // the two buttons are set on the dialog builder instead.
        View contentView = LayoutInflater.from(this).inflate(R.layout.arise_login_dialog_register_retain, null);
        FontTextView dialog_content_desc_text_view = contentView.findViewById(R.id.tv_arise_sign_up_retain_content);
        FontTextView free_shipping_line_one_text_view = contentView.findViewById(R.id.tv_arise_sign_up_retain_shipping_line_one);
        FontTextView free_shipping_line_two_text_view = contentView.findViewById(R.id.tv_arise_sign_up_retain_shipping_line_two);
        FontTextView free_return_line_one_text_view = contentView.findViewById(R.id.tv_arise_sign_up_retain_return_line_one);
        FontTextView free_return_line_two_text_view = contentView.findViewById(R.id.tv_arise_sign_up_retain_return_line_two);
        FontTextView discount_coupons_line_one_text_view = contentView.findViewById(R.id.tv_arise_sign_up_retain_coupons_line_one);
        FontTextView discount_coupons_line_two_text_view = contentView.findViewById(R.id.tv_arise_sign_up_retain_coupons_line_two);

        dialog_content_desc_text_view.setText(dialog_content_desc);
        free_shipping_line_one_text_view.setText(free_shipping_line_one);
        free_shipping_line_two_text_view.setText(free_shipping_line_two);
        free_return_line_one_text_view.setText(free_return_line_one);
        free_return_line_two_text_view.setText(free_return_line_two);
        discount_coupons_line_one_text_view.setText(discount_coupons_line_one);
        discount_coupons_line_two_text_view.setText(discount_coupons_line_two);

        LazDialog.Builder builder = new LazDialog.Builder();
        builder.setTitle(dialog_title);
        builder.setContentView(contentView);
        builder.setLeftButtonText(dialog_continue_registration);
        builder.setRightButtonText(dialog_abandon_registration);
        builder.setButtonOrientation(LinearLayout.VERTICAL);
        builder.setShowCloseIcon(true);
        // The continue button goes to a delegate holding this activity; handleContinueClick is the
        // static entry that reaches the private onContinueClick.
        LoginCallbackDelegate leftCallbackDelegate = new LoginCallbackDelegate(this);
        builder.setLeftCallback(leftCallbackDelegate);
        // Leaving dismisses the dialog, then runs closeSignUp, which cancels the activity and
        // sends the signup close-click event, and then sends the leave-click event.
        builder.setRightCallback((view, dialog) -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            closeSignUp();
            UtEventHelper.sendExposureEvent(getRetainDialogPageName(), "/buyer_member.member_signup.retain_dialog_leave_click", UtEventHelper.concatStrings(getRetainDialogSpmB(), "recall_popup", "leave"), "signUp", LoginAnalytics.buildBaseParams());
        });
        builder.setOnCloseClickListener(new LoginDialogCloseDelegate(this));
        builder.setCancelable(true);
        lazDialog = builder.create(this);
        lazDialog.show();
        // The exposure event is sent right after show, with the same page name and spm-b used by
        // the three button events.
        UtEventHelper.sendExposureEvent(getRetainDialogPageName(), "/buyer_member.member_signup.retain_dialog_exposure", UtEventHelper.concatStrings(getRetainDialogSpmB(), "recall_popup"), "signUp", LoginAnalytics.buildBaseParams());
    }

    /**
     * Asks FidoClient whether a platform authenticator is usable; the page is chosen in the
     * callback, not when this method returns. Only onToggle acts; onDone and onSelected do
     * nothing.
     */
    private void showBiometricLoginFragment() {
        FidoClient.getInstance().checkPlatformAuthenticator(new StatusCallback() {
            @Override
            public void onDone() {

            }

            @Override
            public void onToggle(boolean result) {
                AppLogger.logInfo(TAG, "result -> " + result);
                // True opens the shared one-click page in biometric mode; false falls back to the
                // default chain, which can still end on one-click, sign-in or sign-up.
                if (result) {
                    //Biometric login init fragment
                    showOneClickOrBiometricLoginPage(true);
                } else {
                    //Biometric login not available
                    launcherFragment();
                }
            }

            @Override
            public void onSelected(String selected, boolean checked) {

            }
        });

    }

    /**
     * Both actions match the ones handled in registerAccountReceiver; adding an action here needs
     * a branch there too.
     */
    private void registerAccountBroadcastManager() {
        final IntentFilter lazIntentFilter = new IntentFilter();
        lazIntentFilter.addAction("com.zalnotra.android.jump.register.account.ui");
        lazIntentFilter.addAction("com.zalnotra.android.login.with.other.method");
        LocalBroadcastManager.getInstance(LazGlobal.application)
                .registerReceiver(registerAccountReceiver, lazIntentFilter);
    }

    private void unregisterAccountBroadcastManager() {
        LocalBroadcastManager.getInstance(LazGlobal.application)
                .unregisterReceiver(registerAccountReceiver);
    }

    /**
     * Continuing only dismisses the dialog and tracks the click; the activity and the current page
     * stay as they are.
     */
    private void onContinueClick(View view, LazDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        UtEventHelper.sendExposureEvent(getRetainDialogPageName(), "/buyer_member.member_signup.retain_dialog_continue_click", UtEventHelper.concatStrings(getRetainDialogSpmB(), "recall_popup", "continue"), "signUp", LoginAnalytics.buildBaseParams());
    }

    /**
     * The close icon likewise only dismisses and tracks, with "close" as the last spm part instead
     * of "continue".
     */
    private void onCloseClick(LazDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        UtEventHelper.sendExposureEvent(getRetainDialogPageName(), "/buyer_member.member_signup.retain_dialog_close_click", UtEventHelper.concatStrings(getRetainDialogSpmB(), "recall_popup", "close"), "signUp", LoginAnalytics.buildBaseParams());
    }

    /**
     * The page name and the spm-b value are the same string, "member_signup".
     */
    private String getRetainDialogPageName() {
        return "member_signup";
    }

    private String getRetainDialogSpmB() {
        return "member_signup";
    }

    /**
     * Static entry points that let the dialog delegate classes reach the private click handlers
     * through a given activity.
     */
    public static void handleCloseClick(final LoginActivity activity, LazDialog dialog) {
        activity.onCloseClick(dialog);
    }

    public static void handleContinueClick(final LoginActivity activity, View view, LazDialog dialog) {
        activity.onContinueClick(view, dialog);
    }

}

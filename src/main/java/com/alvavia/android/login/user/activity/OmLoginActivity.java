/*
 * Runs a login flow in one activity that swaps sign-up, sign-in and one-click or biometric
 * fragments into the container fl_login_container, shown as a half-height or full-height sheet
 * chosen by the "screen" intent extra. extractData reads that extra and fills business-scene
 * analytics from the EXTRA_INFO JSON, initViews wires the close controls and picks a title bar,
 * and startProcess sizes the bottom container and opens the sign-up page. Other login screens
 * switch pages by sending two local broadcast actions, which are registered in initViews and
 * unregistered in onDestroy. Cancelling goes through closeWithResultCancel, which reports a failed
 * result, resets auth state and broadcasts a cancel. The static oneClickOrBiometricLoginFlag is
 * shared by every instance and decides which close path the main close button takes.
 */
package com.alvavia.android.login.user.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.netspeed.network.ErrorReporter;
import com.ali.ha.fulltrace.UtTrackHelper;
import com.alvavia.android.compat.login.MrvLoginHelper;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.core.basic.AbsPresenter;
import com.alvavia.android.login.remote.LazLoginService;
import com.alvavia.android.login.tracker.BizSceneManager;
import com.alvavia.android.login.tracker.LoginAnalytics;
import com.alvavia.android.login.tracker.UtEventHelper;
import com.alvavia.android.login.user.fragment.OmSignInFragment;
import com.alvavia.android.login.user.fragment.OmSignUpFragment;
import com.alvavia.android.login.user.fragment.OneClickLoginFragment;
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
import com.taobao.android.dinamicx.widget.utils.DimenUtils;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.Map;

import android.taobao.windvane.embed.WebStringUtils;

/**
 * Relies on extractData setting screen before initViews and startProcess read it, since both size
 * and title choices depend on that value.
 */
public class OmLoginActivity extends LoginReceiverActivity implements View.OnClickListener {
  /**
   * These keys are joined after the language prefix built in showDialog to look up remotely
   * configured retain-dialog copy, with a bundled string resource as the fallback for each.
   */
  private static final String RETAIN_DIALOG_TITLE = "dialog_title";
  private static final String RETAIN_DIALOG_CONTENT_DESC = "dialog_content_desc";
  private static final String RETAIN_DIALOG_FREE_SHIPPING_LINE_ONE = "free_shipping_line_one";
  private static final String RETAIN_DIALOG_FREE_SHIPPING_LINE_TWO = "free_shipping_line_two";
  private static final String RETAIN_DIALOG_FREE_RETURN_LINE_ONE = "free_return_line_one";
  private static final String RETAIN_DIALOG_FREE_RETURN_LINE_TWO = "free_return_line_two";
  private static final String RETAIN_DIALOG_DISCOUNT_COUPONS_LINE_ONE =
      "discount_coupons_line_one";
  private static final String RETAIN_DIALOG_DISCOUNT_COUPONS_LINE_TWO =
      "discount_coupons_line_two";
  private static final String RETAIN_DIALOG_CONTINUE_REGISTRATION = "dialog_continue_registration";
  private static final String RETAIN_DIALOG_ABANDON_REGISTRATION = "dialog_abandon_registration";

  private static final String TAG = "OmLoginActivity";
  private String extraInfo;
  private String bizScene;
  /**
   * Static, so it outlives an instance: showOneClickOrBiometricLoginPage sets it, the sign-in and
   * sign-up pages and onDestroy clear it, and onClick reads it to skip close analytics.
   */
  public static boolean oneClickOrBiometricLoginFlag;
  /**
   * Chooses whether closeSignUp reports a login close or a sign-up close; true only after
   * showSignInPage until showSignUpPage runs.
   */
  private boolean signInFlag = false;
  /**
   * Defaults to "half" and is replaced from the "screen" extra; any value other than exactly
   * "half" gives the full-height layout and the title1 bar.
   */
  private String screen = "half";

  private FrameLayout bottomContainer;
  private ImageView imageAtmosphereBg;
  private ImageView imageSignUpEquityLogo;
  private ImageView close2;
  private View maskingLayer;
  private RelativeLayout title1;
  private RelativeLayout title2;

  /**
   * Lets other screens move this activity between sign-up and sign-in; intents without an action
   * are ignored, as are unknown actions.
   */
  private final BroadcastReceiver registerAccountReceiver =
      new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
          if (intent == null || intent.getAction() == null) {
            return;
          }
          String action = intent.getAction();
          if ("com.zalnotra.android.jump.register.account.ui".equals(action)) {
            showSignUpPage();
          } else if ("com.zalnotra.android.login.with.other.method".equals(action)) {
            showSignInPage();
          }
        }
      };

  /**
   * Returns an empty object when there are no extras or EXTRA_INFO is missing or empty; otherwise
   * returns fastjson's parse of the string, so parse errors reach the caller.
   */
  private JSONObject getLoginExtraInfo() {
    Bundle bundle = getIntent().getExtras();
    ErrorReporter.appendAndLog(
        UtTrackHelper.startBuilder("the bundle is null -> "),
        bundle != null,
        getClass().getSimpleName());
    if (bundle != null) {
      String loginExtraInfo = bundle.getString("EXTRA_INFO", "");
      AppLogger.debug(TAG, "getLoginExtraInfo loginExtraInfo -> " + loginExtraInfo);
      if (TextUtils.isEmpty(loginExtraInfo)) {
        return new JSONObject();
      } else {
        return JSON.parseObject(loginExtraInfo);
      }
    }
    return new JSONObject();
  }

  /**
   * True only when a biometric registration result is stored and at least one user id has been
   * saved.
   */
  private boolean isNeedBiometricLogin() {
    LoginSPUtils loginSPUtils = LoginSPUtils.getInstance();
    AppLogger.debug(
        TAG,
        UtTrackHelper.startBuilder("!loginSPUtils.isEmptyUserIdSet() -> ")
            .append(!loginSPUtils.isUserIdSetEmpty())
            .toString());
    return loginSPUtils.getBiometricRegisterResultType() && !loginSPUtils.isUserIdSetEmpty();
  }

  /**
   * Builds the sign-up retain dialog: each text comes from LazOrangeUtils keyed by language prefix
   * plus a constant, falling back to the bundled string, then the dialog is shown and an exposure
   * event sent.
   */
  private void showDialog() {
    String tag = "";
    try {
      tag =
          I18NMgt.getInstance(LazGlobal.application)
              .getENVLanguage()
              .getTag()
              .toLowerCase();
    } catch (Throwable e) {
      MrvLogger.reportException("login", "OmLoginActivity.showDialog", e);
    }
    // If the i18n lookup throws or yields an empty tag, tag stays empty and "en" is used, so
    // remote keys are always looked up under some language prefix.
    String languageTag = WebStringUtils.join(TextUtils.isEmpty(tag) ? "en" : tag, "_");

    // title
    String titleText =
        LazOrangeUtils.getRetainDialogTitle(
            WebStringUtils.join(languageTag, RETAIN_DIALOG_TITLE),
            getString(R.string.arise_login_sign_up_retain_dialog_title));
    String contentDesc =
        LazOrangeUtils.getRetainDialogTitle(
            WebStringUtils.join(languageTag, RETAIN_DIALOG_CONTENT_DESC),
            getString(R.string.arise_login_sign_up_retain_dialog_content_desc));
    // rights
    String leftShippingLineOne =
        LazOrangeUtils.getRetainDialogTitle(
            WebStringUtils.join(languageTag, RETAIN_DIALOG_FREE_SHIPPING_LINE_ONE),
            getString(R.string.arise_login_sign_up_free_shipping_line_one));
    String leftShippingLineTwo =
        LazOrangeUtils.getRetainDialogTitle(
            WebStringUtils.join(languageTag, RETAIN_DIALOG_FREE_SHIPPING_LINE_TWO),
            getString(R.string.arise_login_sign_up_free_shipping_line_two));
    String leftReturnLineOne =
        LazOrangeUtils.getRetainDialogTitle(
            WebStringUtils.join(languageTag, RETAIN_DIALOG_FREE_RETURN_LINE_ONE),
            getString(R.string.arise_login_sign_up_free_return_line_one));
    String leftReturnLineTwo =
        LazOrangeUtils.getRetainDialogTitle(
            WebStringUtils.join(languageTag, RETAIN_DIALOG_FREE_RETURN_LINE_TWO),
            getString(R.string.arise_login_sign_up_free_return_line_two));
    String rightShippingLineOne =
        LazOrangeUtils.getRetainDialogTitle(
            WebStringUtils.join(languageTag, RETAIN_DIALOG_DISCOUNT_COUPONS_LINE_ONE),
            getString(R.string.arise_login_sign_up_discount_coupons_line_one));
    String rightShippingLineTwo =
        LazOrangeUtils.getRetainDialogTitle(
            WebStringUtils.join(languageTag, RETAIN_DIALOG_DISCOUNT_COUPONS_LINE_TWO),
            getString(R.string.arise_login_sign_up_discount_coupons_line_two));

    // buttons
    String leftButtonText =
        LazOrangeUtils.getRetainDialogTitle(
            WebStringUtils.join(languageTag, RETAIN_DIALOG_CONTINUE_REGISTRATION),
            getString(R.string.arise_login_sign_up_continue_registration));
    String rightButtonText =
        LazOrangeUtils.getRetainDialogTitle(
            WebStringUtils.join(languageTag, RETAIN_DIALOG_ABANDON_REGISTRATION),
            getString(R.string.arise_login_sign_up_abandon_registration));

    View contentView =
        LayoutInflater.from(this)
            .inflate(R.layout.arise_login_dialog_register_retain, null);
    // Each view is cast to FontTextView, so the layout must declare these ids as that type or
    // inflation succeeds but this cast throws.
    TextView tvContentDesc=(FontTextView) contentView.findViewById(R.id.tv_arise_sign_up_retain_content);
    TextView tvLeftShippingLineOne=(FontTextView) contentView.findViewById(R.id.tv_arise_sign_up_retain_shipping_line_one);
    TextView tvLeftShippingLineTwo=(FontTextView) contentView.findViewById(R.id.tv_arise_sign_up_retain_shipping_line_two);
    TextView tvLeftReturnLineOne=(FontTextView) contentView.findViewById(R.id.tv_arise_sign_up_retain_return_line_one);
    TextView tvLeftReturnLineTwo=(FontTextView) contentView.findViewById(R.id.tv_arise_sign_up_retain_return_line_two);
    TextView tvRightShippingLineOne=(FontTextView) contentView.findViewById(R.id.tv_arise_sign_up_retain_coupons_line_one);
    TextView tvRightShippingLineTwo=(FontTextView) contentView.findViewById(R.id.tv_arise_sign_up_retain_coupons_line_two);
    tvContentDesc.setText(contentDesc);
    tvLeftShippingLineOne.setText(leftShippingLineOne);
    tvLeftShippingLineTwo.setText(leftShippingLineTwo);
    tvLeftReturnLineOne.setText(leftReturnLineOne);
    tvLeftReturnLineTwo.setText(leftReturnLineTwo);
    tvRightShippingLineOne.setText(rightShippingLineOne);
    tvRightShippingLineTwo.setText(rightShippingLineTwo);

    LazDialog.Builder builder = new LazDialog.Builder();
    builder.setTitle(titleText);
    builder.setContentView(contentView);
    builder.setLeftButtonText(leftButtonText);
    builder.setRightButtonText(rightButtonText);
    builder.setButtonOrientation(1);
    // 弹窗右上角是否展示关闭按钮
    builder.setShowCloseIcon(true);
    builder.setLeftCallback(new OmLoginCallbackDelegate(this));
    builder.setRightCallback(new FetchResponseContinuation(this));
    // The close icon dismisses only a dialog that is still showing, then reports the close click
    // under the same page name and spm B as the other retain events.
    builder.setOnCloseClickListener(
        lazDialog -> {
          if (lazDialog != null && lazDialog.isShowing()) {
            lazDialog.dismiss();
          }
          UtEventHelper.sendExposureEvent(
              getRetainDialogPageName(),
              "/buyer_member.member_signup.retain_dialog_close_click",
              UtEventHelper.concatStrings(getRetainDialogSpmB(), "recall_popup", "close"),
              "signUp",
              LoginAnalytics.buildBaseParams());
        });
    builder.setCancelable(true);
    builder.create(this).show();
    // Sent after show(), so exposure is recorded once per display of the dialog.
    UtEventHelper.sendExposureEvent(
        getRetainDialogPageName(),
        "/buyer_member.member_signup.retain_dialog_exposure",
        UtEventHelper.concatStrings(getRetainDialogSpmB(), "recall_popup"),
        "signUp",
        LoginAnalytics.buildBaseParams());
  }

  @Override
  public AbsPresenter buildPresenter(Bundle arguments) {
    return null;
  }

  /**
   * Reports failure, clears the shared extra params, leaves auth progress and broadcasts
   * AUTH_CANCEL before the base class handles the cancel.
   */
  @Override
  public void closeWithResultCancel() {
    // Must run before clearExtraParams, because utThirdLoginFailed reads and adds to that same
    // parameter map.
    utThirdLoginFailed();
    MrvLoginHelper.getInstance().clearExtraParams();
    LazLoginService.getInstance().setInAuthProgress(false);
    LocalBroadcastManager.getInstance(LazGlobal.application)
        .sendBroadcast(new Intent("com.zalnotra.android.auth.AUTH_CANCEL"));
    super.closeWithResultCancel();
  }

  /**
   * Sets the static flag so the main close button cancels without sign-up or login close
   * analytics, and shows the atmosphere image instead of the equity logo.
   */
  public void showOneClickOrBiometricLoginPage(boolean isBiometricFromHome) {
    OmLoginActivity.oneClickOrBiometricLoginFlag = true;
    hideSignUpEquityLogo();
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.replace(R.id.fl_login_container,
        OneClickLoginFragment.newInstance(isBiometricFromHome),
        null
    );
    // commitAllowingStateLoss lets the swap go through even after state has been saved, as can
    // happen when a broadcast or async callback triggers it, at the cost of the change being lost
    // on restore.
    transaction.commitAllowingStateLoss();
  }

  public void showSignInPage() {
    signInFlag = true;
    oneClickOrBiometricLoginFlag = false;
    hideSignUpEquityLogo();
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.replace(R.id.fl_login_container,
        new OmSignInFragment(),
        null
    );
    transaction.commitAllowingStateLoss();
  }

  /**
   * extraInfo is read from the intent on the first call and cached, so later sign-up pages reuse
   * the same JSON string.
   */
  public void showSignUpPage() {
    signInFlag = false;
    OmLoginActivity.oneClickOrBiometricLoginFlag = false;
    ErrorReporter.appendAndLog(
        UtTrackHelper.startBuilder("the extraInfo is null -> "),
        extraInfo == null,
        getClass().getSimpleName());
    if (extraInfo == null) {
      extraInfo = getLoginExtraInfo().toJSONString();
    }
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.replace(R.id.fl_login_container,
        OmSignUpFragment.newInstance(sign_up_title, extraInfo, bizScene,screen),
        null
    );
    transaction.commitAllowingStateLoss();
  }

  /**
   * Cancels first, then sends the login or sign-up close event chosen by signInFlag.
   */
  private void closeSignUp() {
    closeWithResultCancel();
    if (signInFlag) {
      LoginAnalytics.trackLogin("/buyer_member.member_login.close_button_click");
    } else {
      LoginAnalytics.trackSignup("/buyer_member.member_signup.close_button_click",null);
    }
  }

  /**
   * Writes "result"="fail" into the helper's extra params map in place and sends it as a custom
   * hit on the register_guide page.
   */
  private static void utThirdLoginFailed() {
    Map<String, String> extraParams = MrvLoginHelper.getInstance().getExtraParams();
    extraParams.put("result", "fail");
    UTHitBuilders.UTHitBuilder hitBuilder = new UTOriginalCustomHitBuilder("register_guide",
        19999,
        "/register_guide_result", "", "", extraParams);
    UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
  }

  /**
   * Marks the activity to be skipped, fills scene analytics from EXTRA_INFO, then reads screen,
   * defaulting to "half" when the extra is absent.
   */
  @Override
  protected void extractData() {
    setSkipActivity(true);
    Intent intent = getIntent();
    intent.getData();
    fillPageId();
    Bundle bundle = intent.getExtras();
    if(bundle!=null){
      screen=bundle.getString("screen","half");
      int defaultValue = DebugFlags.DEFAULT_VALUE;
    }
  }

  /**
   * Passing 0 as the enter animation means the revealed screen appears without animation while
   * this one slides out downward.
   */
  @Override
  public void finish() {
    super.finish();
    overridePendingTransition(0, R.anim.om_slide_out_bottom);
    AppLogger.info(TAG, "om_slide_out_bottom");
  }

  @Override
  public int getLayoutResId() {
    return R.layout.arise_login_activity_om_login;
  }

  /**
   * This method and hideSignUpEquityLogo are mirror images, so exactly one of the two header
   * images is visible after either call.
   */
  public void hideAtmosphereBg() {
    imageAtmosphereBg.setVisibility(View.GONE);
    imageSignUpEquityLogo.setVisibility(View.VISIBLE);
  }

  public void hideSignUpEquityLogo() {
    imageAtmosphereBg.setVisibility(View.VISIBLE);
    imageSignUpEquityLogo.setVisibility(View.GONE);
  }

  /**
   * Clears the stored biometric key, wires the three close controls to onClick, chooses title2 for
   * the half sheet and title1 otherwise, and registers the page-switch receiver last.
   */
  @Override
  public void initViews() {
    LoginSPUtils.getInstance().clearKeyHasBiometric();
    findViewById(R.id.iv_close).setOnClickListener(this);
    imageAtmosphereBg = findViewById(R.id.imageAtmosphereBg);
    imageSignUpEquityLogo = findViewById(R.id.imageSignUpEquityLogo);
    maskingLayer=findViewById(R.id.masking_layer);
    close2=findViewById(R.id.iv_title2_close);
    bottomContainer=findViewById(R.id.bottom_container);
    maskingLayer.setOnClickListener(this);
    close2.setOnClickListener(this);

    title1=findViewById(R.id.title1);
    title2=findViewById(R.id.title2);
    if("half".equals(screen)){
      title1.setVisibility(View.GONE);
      title2.setVisibility(View.VISIBLE);
    }else{
      title1.setVisibility(View.VISIBLE);
      title2.setVisibility(View.GONE);
    }
    registerAccountBroadcastManager();
  }

  /**
   * Sets the scene id from EXTRA_INFO: {"spmd":"abc"} gives "abc"; no spmd but a non-empty
   * voucherShowData gives "benefitpop"; otherwise "bigcouponinstall". An empty object {} returns
   * early with no id or page properties set.
   */
  private void fillPageId() {
    Intent intent = getIntent();
    Bundle bundle = intent.getExtras();
    if (bundle != null) {
      String loginExtraInfo = bundle.getString("EXTRA_INFO");
      AppLogger.info(TAG, "loginExtraInfo" + loginExtraInfo);
      if (!TextUtils.isEmpty(loginExtraInfo)) {
        // Set before parsing, so even an empty JSON object leaves the voucher flag true.
        BizSceneManager.getInstance().setVoucherFromHPOrJS(true);
        JSONObject jsonObject = JSON.parseObject(loginExtraInfo);
        if (jsonObject == null || jsonObject.isEmpty()) {
          return;
        }
        String spmd = jsonObject.getString("spmd");
        JSONObject voucherShowData = jsonObject.getJSONObject("voucherShowData");

        if (!TextUtils.isEmpty(spmd)) {
          BizSceneManager.getInstance().setId(spmd);
        } else if (voucherShowData != null && !voucherShowData.isEmpty()) {
          BizSceneManager.getInstance().setId("benefitpop");
        } else {
          BizSceneManager.getInstance().setId("bigcouponinstall");
        }
        updatePageProperties(LoginAnalytics.buildBaseParams());
      }
    }
  }

  private String getRetainDialogPageName() {
    return "member_signup";
  }

  private String getRetainDialogSpmB() {
    return "member_signup";
  }

  /**
   * True only when the scene manager exists and its biz scene equals "loginbar".
   */
  private boolean isFromHPLoginBar() {
    boolean isFromHPLoginBar = false;
    BizSceneManager bizSceneManager = BizSceneManager.getInstance();
    if (bizSceneManager != null) {
      isFromHPLoginBar = TextUtils.equals("loginbar", bizSceneManager.getBizScene());
    }
    return isFromHPLoginBar;
  }

  /**
   * True when EXTRA_INFO holds a non-empty JSON object.
   */
  private boolean isFromHPVoucherDialog() {
    JSONObject jsonObject = getLoginExtraInfo();
    return jsonObject != null && !jsonObject.isEmpty();
  }

  /**
   * Requires both stored user ids and a saved one-click check result.
   */
  private boolean isNeedOneClickLogin() {
    LoginSPUtils loginSPUtils = LoginSPUtils.getInstance();
    return !loginSPUtils.isUserIdSetEmpty() && loginSPUtils.getOneClickLoginCheckedResult();
  }

  /**
   * Checks in order: one-click login when eligible, then sign-in when a referral session id is
   * present, else the choice by registration state.
   */
  private void launcherFragment() {
    if (isNeedOneClickLogin()) {
      showOneClickOrBiometricLoginPage(false);
    } else {
      // a referral session goes straight to sign-in
      if(!TextUtils.isEmpty(BizSceneManager.getInstance().getReferral_session_id())){
        showSignInPage();
      }else {
        showFragmentByPhoneIsRegister();
      }
    }
  }

  private void registerAccountBroadcastManager() {
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.zalnotra.android.jump.register.account.ui");
    intentFilter.addAction("com.zalnotra.android.login.with.other.method");
    LocalBroadcastManager.getInstance(LazGlobal.application)
        .registerReceiver(registerAccountReceiver, intentFilter);
  }

  /**
   * Asks FidoClient whether a platform authenticator is available; true opens the biometric page
   * as from home, false falls back to launcherFragment, and the other two callbacks do nothing.
   */
  private void showBiometricLoginFragment() {
    FidoClient.getInstance().checkPlatformAuthenticator(new StatusCallback() {
      @Override
      public void onToggle(boolean result) {
        LoginLogger.log("result -> ", result, TAG);
        if (result) {
          showOneClickOrBiometricLoginPage(true);
        } else {
          launcherFragment();
        }
      }

      @Override
      public void onSelected(String resourceTag, boolean deleted) {
      }

      @Override
      public void onDone() {
      }
    });
  }

  /**
   * Sign-in when the user has logged in before or the stored PHONE_IS_REGISTER string is "true";
   * the default "false" leads to sign-up.
   */
  private void showFragmentByPhoneIsRegister() {
    LoginSPUtils loginSPUtils = LoginSPUtils.getInstance();
    if (loginSPUtils.getHaveLogined()
        || "true".equals(SharedPrefHelper.getString("PHONE_IS_REGISTER", "false")))
        {
      showSignInPage();
    } else {
      showSignUpPage();
    }
  }

  private void unregisterAccountBroadcastManager() {
    LocalBroadcastManager.getInstance(LazGlobal.application)
        .unregisterReceiver(registerAccountReceiver);
  }

  /**
   * The main close button sends close analytics only on the sign-up and sign-in pages; the title2
   * close and the masking layer cancel without them.
   */
  @Override
  public void onClick(View v) {
    int vId = v.getId();
    if (vId == R.id.iv_close) {
      if (!oneClickOrBiometricLoginFlag) {
        closeSignUp();
      }else {
        closeWithResultCancel();
      }
    } else if(vId==R.id.iv_title2_close||vId==R.id.masking_layer){
      closeWithResultCancel();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The theme is set before super.onCreate so the window is created with the transparent theme.
    setTheme(R.style.TransparentTheme2);
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onDestroy() {
    BizSceneManager.getInstance();
    unregisterAccountBroadcastManager();
    // Clears the static flag so a later instance does not start out in the one-click close path.
    OmLoginActivity.oneClickOrBiometricLoginFlag = false;
    super.onDestroy();
  }

  /**
   * Half sheet: 440dp converted to pixels; any other screen value fills the parent. The cast
   * requires bottomContainer to sit in a LinearLayout.
   */
  @Override
  public void startProcess() {
    LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) bottomContainer.getLayoutParams();
    layoutParams.height="half".equals(screen)? DimenUtils.dpToPx(getViewContext(),440.0F):ViewGroup.LayoutParams.MATCH_PARENT;
    bottomContainer.setLayoutParams(layoutParams);
    showSignUpPage();
  }

  @Override
  public boolean useDefaultToolBar() {
    return false;
  }

  /**
   * Static entry points that forward to the private retain-dialog handlers on the given activity.
   */
  public static void onRetainDialogLeave(OmLoginActivity activity,View view, LazDialog lazDialog){
    activity.retainDialogLeave(view,lazDialog);
  }

  public static void onRetainDialogContinue(OmLoginActivity activity,View view, LazDialog lazDialog){
    activity.retainDialogContinue(view,lazDialog);
  }

  /**
   * Continuing only dismisses the dialog and logs the click; the sign-up page stays open.
   */
  private void retainDialogContinue(View view, LazDialog lazDialog){
    if (lazDialog != null && lazDialog.isShowing()) {
      lazDialog.dismiss();
    }
    UtEventHelper.sendExposureEvent(
            getRetainDialogPageName(),
            "/buyer_member.member_signup.retain_dialog_continue_click",
            UtEventHelper.concatStrings(getRetainDialogSpmB(), "recall_popup", "continue"),
            "signUp",
            LoginAnalytics.buildBaseParams());
  }

  /**
   * Leaving dismisses the dialog, runs the full cancel path with close analytics, then logs the
   * leave click.
   */
  private void retainDialogLeave(View view, LazDialog lazDialog){
    if (lazDialog != null && lazDialog.isShowing()) {
      lazDialog.dismiss();
    }
    closeSignUp();
    UtEventHelper.sendExposureEvent(
            getRetainDialogPageName(),
            "/buyer_member.member_signup.retain_dialog_leave_click",
            UtEventHelper.concatStrings(getRetainDialogSpmB(), "recall_popup", "leave"),
            "signUp",
            LoginAnalytics.buildBaseParams());
  }
}

/*
 * Sends login, sign-up, one-click, biometric and cookie-consent events to UT analytics. Most
 * methods start from buildBaseParams, which reads the shared BizSceneManager state, and then add
 * their own keys. They either hand the map to UtEventHelper's click or exposure senders or build a
 * UTOriginalCustomHitBuilder themselves and send it on the default tracker. The scene should be
 * set in BizSceneManager before events fire, or the map carries a null bizScene. trackLoginSuccess
 * also forwards the login details to CpxUtHelper.
 */
package com.alvavia.android.login.tracker;

import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.cpx.CpxUtHelper;
import com.alvavia.android.login.user.model.entity.RegisterPersonalCookieBean;
import com.alvavia.android.login.utils.OnBoardingUtils;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class LoginAnalytics {

  /**
   * Returns a fresh map on each call, so callers may add keys without touching shared state.
   * bizScene is always present, though it is null before any setBizScene or after clearSPM. The
   * scene id is added only while the voucher flag is set.
   */
  public static HashMap buildBaseParams() {
    HashMap<String, String> baseParams = new HashMap<>();
    baseParams.put("bizScene", BizSceneManager.getInstance().getBizScene());
    if (BizSceneManager.getInstance().isVoucherFromHPOrJS()) {
      baseParams.put("", BizSceneManager.getInstance().getId());
    }
    return baseParams;
  }

  /** The parameters every login event carries: the same as buildBaseParams. */
  public static HashMap<String, String> createUtParams() {
    return buildBaseParams();
  }

  /**
   * Another name for buildBaseParams, and it also returns a new map on each call.
   */
  public static HashMap<String, String> buildCommonParams() {
    return buildBaseParams();
  }

  /** An exposure on the login page, named by its event id. */
  public static void trackLoginExp(String eventId) {
    // Sends an exposure on page member_login with the caller's event id. The spm is just the page
    // name, because concatStrings returns a single part unchanged.
    UtEventHelper.sendExposureEvent("member_login", eventId, UtEventHelper.concatStrings(
        "member_login"), "signIn", buildBaseParams());
  }

  /**
   * The click counterpart of trackLoginExp: it uses the same page, spm and source but is sent
   * through sendClickEvent.
   */
  public static void trackLogin(String spm) {
    UtEventHelper.sendClickEvent("member_login", spm, UtEventHelper.concatStrings(
        "member_login"), "signIn", buildBaseParams());
  }

  /**
   * Uses its own page, member_email_create_account, as both the page name and the spm, with source
   * fixed to signUp.
   */
  public static void trackEmailCreateAccount(String spm) {
    UtEventHelper.sendClickEvent("member_email_create_account", spm,
                                 UtEventHelper.concatStrings("member_email_create_account"),
                                 "signUp", buildBaseParams());
  }

  /**
   * The OTP, forgot-password and reset-password trackers differ only in page name. They take the
   * source from the caller, and an empty source is not set as a property.
   */
  public static void trackEmailOtp(String spm, String source) {
    UtEventHelper.sendClickEvent("member_email_otp", spm, UtEventHelper.concatStrings(
        "member_email_otp"), source, buildBaseParams());
  }

  public static void trackMobileOtp(String spm, String source) {
    UtEventHelper.sendClickEvent("member_mobile_otp", spm, UtEventHelper.concatStrings(
        "member_mobile_otp"), source, buildBaseParams());
  }

  public static void trackForgotPassword(String spm, String source) {
    UtEventHelper.sendClickEvent("member_forgot_password", spm,
                                 UtEventHelper.concatStrings("member_forgot_password"),
                                 source, buildBaseParams());
  }

  public static void trackResetPassword(String spm, String source) {
    UtEventHelper.sendClickEvent("member_reset_password", spm,
                                 UtEventHelper.concatStrings("member_reset_password"),
                                 source, buildBaseParams());
  }

  /**
   * Merges the caller's keys into a copy of the base map, so the caller's own map is left
   * unmodified. A null eventParam sends the base keys alone, and sendClickEvent then adds the base
   * keys once more before sending.
   */
  public static void trackSignup(String spm, Map<String, String> eventParam) {
    HashMap<String, String> baseParams = buildBaseParams();
    if (eventParam != null) {
      baseParams.putAll(eventParam);
    }
    UtEventHelper.sendClickEvent("member_signup", spm, UtEventHelper.concatStrings(
        "member_signup"), "signUp", baseParams);
  }

  /**
   * Merges keys the same way as trackSignup but sends the result as an exposure rather than a
   * click.
   */
  public static void trackSignupError(String spm, HashMap eventParam) {
    HashMap<String, String> baseParams = buildBaseParams();
    if (eventParam != null) {
      baseParams.putAll(eventParam);
    }
    UtEventHelper.sendExposureEvent("member_signup", spm, UtEventHelper.concatStrings(
            "member_signup"), "signUp", baseParams);
  }

  /**
   * Sends under page member_info with source signUp, and adds nothing beyond the base keys.
   */
  public static void trackMemberInfo(String spm) {
    UtEventHelper.sendClickEvent("member_info", spm, UtEventHelper.concatStrings(
        "member_info"), "signUp", buildBaseParams());
  }

  /**
   * Sends exactly what trackLoginExp sends for the same id; only the method name differs.
   */
  public static void trackLoginError(String spm) {
    UtEventHelper.sendExposureEvent("member_login", spm, UtEventHelper.concatStrings(
            "member_login"), "signIn", buildBaseParams());
  }

  /**
   * Fills two maps in step: baseParams for the UT exposure, which also carries bizScene, and a
   * JSONObject for the CPX tracker that holds only the login fields. An empty loginAction or
   * socialType is left out of both maps. The auto-register flag is sent as text, so true gives
   * isAutoRegister=1 and false gives 0.
   */
  public static void trackLoginSuccess(@NonNull String loginType, @Nullable String loginAction,
                                       @Nullable String socialType, boolean isAutoRegister) {
    HashMap<String, String> baseParams = buildBaseParams();

    JSONObject params = new JSONObject();
    baseParams.put("loginType", loginType);
    params.put("loginType", loginType);
    if (!TextUtils.isEmpty(loginAction)) {
      baseParams.put("loginAction", loginAction);
      params.put("loginAction", loginAction);
    }
    if (!TextUtils.isEmpty(socialType)) {
      baseParams.put("socialType", socialType);
      params.put("socialType", socialType);
    }
    String autoReg = isAutoRegister ? "1" : "0";
    baseParams.put("isAutoRegister", autoReg);
    params.put("isAutoRegister", autoReg);

    // The event id is fixed here rather than passed in, so loginType travels only as a property.
    UtEventHelper.sendExposureEvent("member_login_success", "/lazada_member.login.login_success",
                                    UtEventHelper.concatStrings("member_login_success"),
                                    "signIn", baseParams);

    // Sent after the UT hit, and it receives params, which never holds the base keys.
    CpxUtHelper.getInstance().trackCpxEvent(params, "loginSuccess");
  }

  /**
   * Passes the caller's map straight through without base keys of its own. sendExposureEvent then
   * writes source and the base keys into that same map, and creates a new map when it is null. The
   * empty spm string means no spm key is set.
   */
  public static void trackEmailOtpError(String spm, HashMap<String, String> properties) {
    UtEventHelper.sendExposureEvent("member_email_otp", spm, "",
                                    "signIn", properties);
  }

  /**
   * Sends the caller's map as it is, with no base keys and no source, straight to the default
   * tracker under a fixed event id.
   */
  public static void trackEdmSubscribeResult(HashMap properties) {
    UTAnalytics instance = UTAnalytics.getInstance();
    UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder("member_email_create_account"
                                                                     , 19999
                                                                     , "/member_email_create_account.edm_subscribe_result"
                                                                     , ""
                                                                     , ""
                                                                     , properties);
    instance.getDefaultTracker().send(builder.build());
  }

  /**
   * Writes into the caller's pagePro map, or into a new one when it is null. source is set only
   * for a non-empty page. The base keys are added afterwards, so they replace caller keys with the
   * same name. The same map is passed to the builder and then set again through setProperties.
   */
  public static void trackAuthCode(String spm, String page, HashMap pagePro) {
    UTAnalytics instance;
    UTHitBuilders.UTHitBuilder builder;
    if (pagePro == null) {
      pagePro = new HashMap();
    }
    if (!TextUtils.isEmpty(page)) {
      pagePro.put("source", page);
    }
    pagePro.putAll(buildBaseParams());
    instance = UTAnalytics.getInstance();
    builder = new UTOriginalCustomHitBuilder("member_auth_code"
                                                    , 2201
                                                    , spm
                                                    , null
                                                    , null
                                                    , pagePro);
    builder.setProperties(pagePro);
    instance.getDefaultTracker().send(builder.build());
  }

  /**
   * properties must be non-null, because putAll is called on it without a check. Caller keys are
   * merged over the base keys in a new map.
   */
  public static void trackRemoveAccountDialogExposure(HashMap<String, String> properties) {
    HashMap<String, String> baseParams = buildBaseParams();
    baseParams.putAll(properties);
    // concatStrings joins the parts with no separator, giving
    // "member_one_click_loginremove_account_dialog".
    UtEventHelper.sendExposureEvent("member_one_click_login",
            "/one_click_login.remove_account_dialog_exp",
            UtEventHelper.concatStrings("member_one_click_login", "remove_account_dialog"),
            "signIn", baseParams);
  }

  public static void trackRemoveAccountClick(HashMap<String, String> properties) {
    HashMap<String, String> baseParams = buildBaseParams();
    baseParams.putAll(properties);
    // The three parts join to "member_one_click_loginremove_account_dialogoption_clk".
    UtEventHelper.sendClickEvent("member_one_click_login",
            "/one_click_login.remove_account_clk",
            UtEventHelper.concatStrings("member_one_click_login", "remove_account_dialog"
                    , "option_clk"),
            "signIn", baseParams);
  }

  /**
   * Like the two remove-account trackers, it needs a non-null properties map and merges it over
   * the base keys.
   */
  public static void trackLoginClick(HashMap<String, String> properties) {
    HashMap<String, String> baseParams = buildBaseParams();
    baseParams.putAll(properties);
    UtEventHelper.sendClickEvent("member_one_click_login"
            , "/one_click_login.login_clk"
            , UtEventHelper.concatStrings("member_one_click_login", "login")
            , "signIn", baseParams);
  }

  /**
   * Builds the hit directly rather than through UtEventHelper, so no spm property is set. failMsg
   * is added only when non-empty, and source is fixed to signIn.
   */
  public static void trackBiometricLoginFail(String failMsg) {
    HashMap<String, String> baseParams = buildBaseParams();
    if (!TextUtils.isEmpty(failMsg)) {
      baseParams.put("failMsg", failMsg);
    }

    UTAnalytics instance = UTAnalytics.getInstance();
    UTHitBuilders.UTHitBuilder builder =
        new UTOriginalCustomHitBuilder("member_login",
                                       19999,
                                       "/member.biometric_login.login_fail", "", "",
                                       baseParams);
    builder.setProperty("source", "signIn");

    instance.getDefaultTracker().send(builder.build());
  }

  /**
   * scene and resultType are always put, even when null, while failMsg and source are added only
   * when non-empty.
   */
  public static void trackBiometricSdkResult(String scene, String resultType, String failMsg,
                                             String source) {
    HashMap<String, String> baseParams = buildBaseParams();
    baseParams.put("scene", scene);
    baseParams.put("resultType", resultType);
    if (!TextUtils.isEmpty(failMsg)) {
      baseParams.put("failMsg", failMsg);
    }

    UTAnalytics instance = UTAnalytics.getInstance();
    UTHitBuilders.UTHitBuilder builder =
        new UTOriginalCustomHitBuilder("member_login",
                                       19999,
                                       "/member.biometric_login.sdk_result", "", "",
                                       baseParams);
    if (!TextUtils.isEmpty(source)) {
      builder.setProperty("source", source);
    }

    instance.getDefaultTracker().send(builder.build());
  }

  /**
   * Uses event code 2101, the same code sendClickEvent uses, while the other biometric methods
   * here use 19999. clickType is put even when null.
   */
  public static void trackBiometricDialogClick(String clickType) {
    HashMap<String, String> baseParams = buildBaseParams();
    baseParams.put("clickType", clickType);

    UTAnalytics instance = UTAnalytics.getInstance();
    UTHitBuilders.UTHitBuilder builder =
        new UTOriginalCustomHitBuilder("member_login",
                                       2101,
                                       "/member.biometric_login.dialog_click", "", "",
                                       baseParams);
    builder.setProperty("source", "signIn");

    instance.getDefaultTracker().send(builder.build());
  }

  /**
   * Logged on page member_signup rather than member_login. errorCode and errorMsg are added only
   * when non-empty, and source is set on the builder only when non-empty.
   */
  public static void trackBiometricRegisterResult(String scene, String resultType, String errorCode
      , String errorMsg, String source) {
    HashMap<String, String> baseParams = buildBaseParams();

    baseParams.put("scene", scene);
    baseParams.put("resultType", resultType);
    if (!TextUtils.isEmpty(errorCode)) {
      baseParams.put("errorCode", errorCode);
    }
    if (!TextUtils.isEmpty(errorMsg)) {
      baseParams.put("errorMsg", errorMsg);
    }

    UTAnalytics instance = UTAnalytics.getInstance();
    UTHitBuilders.UTHitBuilder builder =
        new UTOriginalCustomHitBuilder("member_signup",
                                       19999,
                                       "/member.biometric_signup.register_result", "", "",
                                       baseParams);
    if (!TextUtils.isEmpty(source)) {
      builder.setProperty("source", source);
    }

    instance.getDefaultTracker().send(builder.build());
  }

  /**
   * scene and type are always put. source is set on the builder only when it is non-empty.
   */
  public static void trackBiometricChangeStart(String scene, String type, String source) {
    HashMap<String, String> baseParams = buildBaseParams();
    baseParams.put("scene", scene);
    baseParams.put("type", type);

    UTAnalytics instance = UTAnalytics.getInstance();
    UTHitBuilders.UTHitBuilder builder =
        new UTOriginalCustomHitBuilder("member_login",
                                       19999,
                                       "/member.biometric_login.change_start", "", "",
                                       baseParams);
    if (!TextUtils.isEmpty(source)) {
      builder.setProperty("source", source);
    }

    instance.getDefaultTracker().send(builder.build());
  }

  /**
   * Builds the same map as the register result plus type, but sends it on page member_login under
   * the change_result event.
   */
  public static void trackBiometricChangeResult(String scene, String resultType, String type,
                                                String errorCode, String errorMsg, String source) {
    HashMap<String, String> baseParams = buildBaseParams();
    baseParams.put("scene", scene);
    baseParams.put("resultType", resultType);
    baseParams.put("type", type);
    if (!TextUtils.isEmpty(errorCode)) {
      baseParams.put("errorCode", errorCode);
    }
    if (!TextUtils.isEmpty(errorMsg)) {
      baseParams.put("errorMsg", errorMsg);
    }

    UTAnalytics instance = UTAnalytics.getInstance();
    UTHitBuilders.UTHitBuilder builder =
        new UTOriginalCustomHitBuilder("member_login",
                                       19999,
                                       "/member.biometric_login.change_result", "", "",
                                       baseParams);
    if (!TextUtils.isEmpty(source)) {
      builder.setProperty("source", source);
    }

    instance.getDefaultTracker().send(builder.build());
  }

  // The biometric events under their send* names, and the FIDO register result.

  public static void sendBiometricLoginFail(String failMsg) {
    trackBiometricLoginFail(failMsg);
  }

  public static void sendBiometricSdkResult(String scene, String resultType, String failMsg, String source) {
    trackBiometricSdkResult(scene, resultType, failMsg, source);
  }

  /** The FIDO SDK's register result, tracked as a biometric SDK result. */
  public static void trackFidoRegister(String scene, String resultType, String failMsg, String source) {
    trackBiometricSdkResult(scene, resultType, failMsg, source);
  }

  public static void sendBiometricDialogClick(String clickType) {
    trackBiometricDialogClick(clickType);
  }

  public static void sendBiometricRegisterResult(String scene, String resultType, String errorCode,
                                                 String errorMsg, String source) {
    trackBiometricRegisterResult(scene, resultType, errorCode, errorMsg, source);
  }

  public static void sendBiometricChangeStart(String scene, String type, String source) {
    trackBiometricChangeStart(scene, type, source);
  }

  public static void sendBiometricChangeResult(String scene, String resultType, String type,
                                               String errorCode, String errorMsg, String source) {
    trackBiometricChangeResult(scene, resultType, type, errorCode, errorMsg, source);
  }

  /**
   * Joins each bean's scene with "|" and trims the trailing bar: scenes A and B give "A|B", and an
   * empty list gives an empty string. The list must be non-null, since its size is read first.
   */
  public static void trackCookiesPersonalExposure(String subscribe_type, ArrayList<RegisterPersonalCookieBean> registerPersonalCookieBeans) {

    String scenes = "";
    if(registerPersonalCookieBeans.size()>0){
      StringBuilder sb = new StringBuilder();
      for (RegisterPersonalCookieBean registerPersonalCookieBean:registerPersonalCookieBeans) {
        sb.append(registerPersonalCookieBean.getScene());
        sb.append("|");
      }
      scenes = sb.substring(0,sb.length()-1);
    }

    ArrayMap<String, String> arrayMap = new ArrayMap<>();
    arrayMap.put("scenes",scenes);
    arrayMap.put("subscribe_type",subscribe_type);
    arrayMap.put("source", "signUp");
    // The map is filled once before the builder is created and again after it. The second round
    // adds isNewOnBoarding, and setProperties then hands the builder the full map.
    arrayMap.putAll(LoginAnalytics.buildBaseParams());

    String eventCode = "user_authorize_cookies_personal";  //页面标识code
    // joinWithDots skips the null and keeps the empty first part, giving
    // ".user_authorize_cookies_personal".
    String spmAB = UtEventHelper.joinWithDots("",eventCode,null) ;
    //曝光
    UTAnalytics instance = UTAnalytics.getInstance();
    UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder("authorize_cookies_personal"
            ,2201,"/buyer_user_authorize.cookies_personal.exposure",
            "","",arrayMap);
    arrayMap.put("isNewOnBoarding", OnBoardingUtils.getNewOnBoarding());
    arrayMap.put("source", "signUp");
    arrayMap.putAll(LoginAnalytics.buildBaseParams());
    builder.setProperties(arrayMap);
    builder.setProperty("",spmAB);
    instance.getDefaultTracker().send(builder.build());
  }

  /**
   * Personal item switch click
   */
  public static void trackCookiesItemSwitchClick(String scene,String subscribe_type,boolean checkState){
    String eventCode = "user_authorize_cookies_personal" ;//页面标识code
    String targetCode = "cookie_list" ; //点击元素标识code
    String ext = "switch" ;//参数标识

    // Gives ".user_authorize_cookies_personal.cookie_list.switch", where the empty first part
    // leaves the leading dot.
    String spm = UtEventHelper.joinWithDots("",eventCode,targetCode,ext);
    HashMap<String, String> pageProperties = new HashMap<>();
    pageProperties.put("isNewOnBoarding", OnBoardingUtils.getNewOnBoarding());
    pageProperties.put("scene",scene);
    // The switch state is sent as the text "true" or "false".
    pageProperties.put("checked",""+checkState);
    pageProperties.put("subscribe_type",subscribe_type);
    pageProperties.put("source", "signUp");
    // The base keys go in last, so they replace any keys of the same name set above.
    pageProperties.putAll(LoginAnalytics.buildBaseParams());
    UTAnalytics instance = UTAnalytics.getInstance();
    UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder("authorize_cookies_personal"
            ,2101,"/buyer_user_authorize.cookies_personal.item_switch_click",
            "","",pageProperties);
    builder.setProperty("",spm);
    builder.setProperties(pageProperties);
    instance.getDefaultTracker().send(builder.build());
  }
}

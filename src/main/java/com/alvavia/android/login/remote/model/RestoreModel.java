/*
 * Sends the account-restore requests of the login flow: refresh-token auto login, unique-code
 * login, country switch, biometric status and disable, and logout. Each request is a POST to
 * version 1.0 of its API, carrying the common parameters from LoginModel plus its own fields.
 * Successful logins go through handleLoginResponse. Failed logins other than network errors
 * trigger logout, and so does every country-switch result. Logout clears the local account,
 * cookies and Mtop session only after the server accepts it, and only if the refresh token has not
 * changed in the meantime.
 */
package com.alvavia.android.login.remote.model;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.taobao.windvane.jsbridge.k_2;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.bindingx.core.g_2;
import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.utils.MtopProvider;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.core.network.LazUserMtopRequest;
import com.alvavia.android.login.core.network.LazUserRemoteListener;
import com.alvavia.android.login.tracker.LoginAnalytics;
import com.alvavia.android.login.user.model.LoginModel;
import com.alvavia.android.login.user.model.callback.JsonCallback;
import com.alvavia.android.login.user.model.callback.SimpleLoginCallback;
import com.alvavia.android.login.user.model.entity.LoginAuthResponse;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.hng.LazCookieManager;
import com.zalnotra.android.provider.login.LazAccountProvider;

import java.util.HashMap;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ErrorConstant;

/**
 * Restore Model
 */
public final class RestoreModel extends LoginModel {


  /**
   * Auto login mtop
   */
  public final void autoLogin(String token) {
    JSONObject data = buildCommonParams();
    data.put("refreshToken", token);
    LazUserMtopRequest request = new LazUserMtopRequest("mtop.arise.member.user.autoLogin", "1.0");
    request.httpMethod = MethodEnum.POST;
    request.setRequestParams(data);
    // Request, success and failure are tracked under the autologin paths; the failure event
    // carries errorCode and errorMessage.
    LoginAnalytics.trackEmailOtpError(
        "/arise_member.autologin.request", null);
    a_2.t(request, new LazUserRemoteListener() {
      @Override
      public void onResultSuccess(JSONObject dataJson) {
        LoginAuthResponse authResp = new LoginAuthResponse(dataJson);
        handleLoginResponse(authResp);
        LoginAnalytics.trackEmailOtpError(
            "/arise_member.autologin.success", null);
        g_2.sendLocalBroadcast(new Bundle(),
            "com.zalnotra.android.auth.AUTH_SESSION_RENEW_SUCCESS");
      }

      @Override
      public void onResultError(MtopResponse response, String code) {
        // The renew-error broadcast goes out for every failure, network or not, before any logout.
        g_2.sendLocalBroadcast(new Bundle(),
            "com.zalnotra.android.auth.AUTH_SESSION_RENEW_ERROR");

        // Network errors leave the stored session untouched; any other error code starts a logout.
        if (!ErrorConstant.isNetworkError(code)) {
          logout(null);
        }
        HashMap map = k_2.b("errorCode", code);
        map.put("errorMessage", response.getRetMsg());
        LoginAnalytics.trackEmailOtpError(
            "/arise_member.autologin.fail", map);
      }

    });
  }

  /**
   * Get biometric status
   */
  public final void getBiometricStatus(LazUserRemoteListener listener) {
    LazUserMtopRequest request = new LazUserMtopRequest("mtop.arise.member.user.biz.getUserBiometricStatus", "1.0");
    request.httpMethod = MethodEnum.POST;
    JSONObject data = buildCommonParams();
    data.put("platform", "ANDROID");
    request.setRequestParams(data);
    // Callers get the raw result through their own listener; nothing is stored here.
    a_2.t(request, listener);
  }

  /**
   * Switch country
   */
  public final void switchCountry(String countryCode, SimpleLoginCallback callback) {
    JSONObject data = buildCommonParams();
    data.put("country", countryCode);
    LazUserMtopRequest request = new LazUserMtopRequest("mtop.arise.member.user.switchCountry", "1.0");
    request.httpMethod = MethodEnum.POST;
    request.setRequestParams(data);

    //Logout current account then login again
    a_2.t(request, new LazUserRemoteListener() {
      @Override
      public void onResultSuccess(JSONObject dataJson) {
        // logout reads the refresh token now, before handleLoginResponse runs, so its later
        // clearing step applies only if the stored token is still the old one. If
        // handleLoginResponse stores a different token first, the new session survives.
        logout(null);
        LoginAuthResponse authResp = new LoginAuthResponse(dataJson);
        handleLoginResponse(authResp);
        if (callback != null) {
          callback.onSuccess(dataJson);
        }
      }

      @Override
      public void onResultError(MtopResponse response, String code) {
        // A failed switch also logs out, so the user ends up signed out once the server accepts
        // the logout.
        logout(null);
        if (callback != null) {
          callback.onFailed(code, response.getRetMsg());
        }
      }

    });
  }

  /**
   * Disable biometric.
   */
  public final void disableBiometric(LazUserRemoteListener listener) {
    LazUserMtopRequest request = new LazUserMtopRequest("mtop.arise.member.user.biometric.disableBiometric", "1.0");
    request.httpMethod = MethodEnum.POST;
    JSONObject data = buildCommonParams();
    data.put("platform", "ANDROID");
    request.setRequestParams(data);
    a_2.t(request, listener);
  }

  public final void loginByUniqueCode() {
    LazUserMtopRequest request =
        new LazUserMtopRequest("mtop.arise.member.user.biz.loginByUniqueCode", "1.0");
    request.httpMethod = MethodEnum.POST;

    // Unlike autoLogin, no token is sent and no renew broadcast follows success or failure.
    JSONObject params = buildCommonParams();
    params.put("platform", "ANDROID");
    params.put("lzdAppVersion", "1.3");

    request.setRequestParams(params);

    a_2.n("RestoreModel","loginByUnique:" + request);

    LoginAnalytics.trackEmailOtpError(
        "/arise_member.autologin.request", null);

    a_2.t(request, new LazUserRemoteListener() {

      @Override
      public void onResultSuccess(JSONObject dataJson) {

        a_2.n("RestoreModel","onResultSuccess");

        LoginAuthResponse authResp = new LoginAuthResponse(dataJson);

        handleLoginResponse(authResp);

        LoginAnalytics.trackEmailOtpError(
            "/arise_member.autologin.success", null);

      }

      @Override
      public void onResultError(MtopResponse response, String code) {

        a_2.n("RestoreModel","onResultError---:" + response);

        if (!ErrorConstant.isNetworkError(code)) {
          logout(null);
        }
        HashMap map = k_2.b("errorCode", code);
        map.put("errorMessage", response.getRetMsg());
        LoginAnalytics.trackEmailOtpError("/arise_member.autologin.fail", map);
      }
    });
  }


  /**
   * Logout
   */
  public final void logout(JsonCallback callback) {

    // Captured when logout starts and compared again after the server answers.
    String refreshToken = LazAccountProvider.getInstance().getRefreshToken();
    JSONObject data = buildCommonParams();
    data.put("refreshToken", refreshToken);
    LazUserMtopRequest request = new LazUserMtopRequest("mtop.arise.member.user.logout", "1.0");
    request.httpMethod = MethodEnum.POST;
    request.setRequestParams(data);
    a_2.t(request, new LazUserRemoteListener() {

      @Override
      public void onResultSuccess(JSONObject dataJson) {
        // The callback runs before the local state is cleared, so it still sees the signed-in
        // account.
        if (callback != null) {
          callback.onSuccess(dataJson);
        }

        // clear the local login state
        try {
          // Steps run under the class lock so two logouts don't interleave; the sign-out broadcast
          // goes last, once account and cookies are gone. A session stored after this logout
          // started is kept.
          synchronized (RestoreModel.class) {
            // Example: token A at start, then a new login stores B before the response arrives;
            // the tokens differ and nothing is cleared.
            if (!TextUtils.equals(refreshToken, LazAccountProvider.getInstance().getRefreshToken())) {
              return;
            }
            Mtop mtop = MtopProvider.getMtop();
            if (mtop != null) {
              mtop.logout();
            }
            LazAccountProvider.getInstance().clearAll();
            LazCookieManager.clearHngCookies();
            LocalBroadcastManager.getInstance(LazGlobal.application)
                .sendBroadcast(new Intent("com.zalnotra.android.auth.AUTH_SIGN_OUT"));
          }
        } catch (Exception e) {
          // Failures while clearing are reported and swallowed, so the callback above has already
          // been told the logout succeeded.
          MrvLogger.reportException("login", "RestoreModel.updateLocalToLogout", e);
        }
      }

      @Override
      public void onResultError(MtopResponse response, String code) {
        // On server failure only the callback hears of it; the local account, cookies and Mtop
        // session stay as they were.
        if (callback != null) {
          callback.onFailed(code, response.getRetMsg());
        }
      }

    });
  }
}

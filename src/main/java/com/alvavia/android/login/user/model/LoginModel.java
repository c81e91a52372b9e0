/*
 * Builds and sends the account requests for login, sign-up, password reset, email and SMS codes,
 * one-click and biometric sign-in, and turns each server reply into calls on a callback the caller
 * supplies. Every body starts from buildCommonParams. Most requests go through remoteSender, which
 * onCreate creates; the static helpers and a few others start a LazMtopClient directly. A reply
 * with a next-step action goes to a verification, password, deletion or appeal path, and any other
 * reply is a login payload for handleLoginResponse. The biometric flow keeps its state in fields
 * that checkAndRegisterBiometric sets and later handlers read.
 */
package com.alvavia.android.login.user.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.android.bindingx.core.AuthEventHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.motu.tbrest.utils.TbrestHelper;
import com.alibaba.poplayer.utils.MtopProvider;
import com.alvavia.android.compat.login.LoginMtopRequestFactory;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.LoginUtils;
import com.alvavia.android.login.auth.SocialAccount;
import com.alvavia.android.login.core.basic.AbsModel;
import com.alvavia.android.login.core.network.LazUserMtopRequest;
import com.alvavia.android.login.core.network.LazUserRemoteListener;
import com.alvavia.android.login.event.AuthAction;
import com.alvavia.android.login.tracker.BizSceneManager;
import com.alvavia.android.login.tracker.LoginAnalytics;
import com.alvavia.android.login.user.activity.CompleteSignUpActivity;
import com.alvavia.android.login.user.model.callback.AccountLoginCallback;
import com.alvavia.android.login.user.model.callback.AutoEmailOtpCallback;
import com.alvavia.android.login.user.model.callback.EmailOtpCallback;
import com.alvavia.android.login.user.model.callback.ErrorCallback;
import com.alvavia.android.login.user.model.callback.FailureCallback;
import com.alvavia.android.login.user.model.callback.FullCallback;
import com.alvavia.android.login.user.model.callback.JsonArrayCallback;
import com.alvavia.android.login.user.model.callback.JsonCallback;
import com.alvavia.android.login.user.model.callback.LoginResultCallback;
import com.alvavia.android.login.user.model.callback.NamedCallback;
import com.alvavia.android.login.user.model.callback.ResultCallback;
import com.alvavia.android.login.user.model.callback.SecureVerificationCallback;
import com.alvavia.android.login.user.model.callback.SecureVerificationFlowCallback;
import com.alvavia.android.login.user.model.callback.SendEmailCodeCallback;
import com.alvavia.android.login.user.model.callback.StatusCallback;
import com.alvavia.android.login.user.model.callback.TokenCallback;
import com.alvavia.android.login.user.model.callback.ValueCallback2;
import com.alvavia.android.login.user.model.entity.LoginAuthResponse;
import com.alvavia.android.login.user.model.entity.SecureVerification;
import com.alvavia.android.login.user.model.entity.UserInfo;
import com.alvavia.android.login.utils.BiometricUtils;
import com.alvavia.android.login.utils.FidoCancelListener;
import com.alvavia.android.login.utils.FidoClient;
import com.alvavia.android.login.utils.FidoFailureListener;
import com.alvavia.android.login.utils.FidoRegisterSuccessListener;
import com.alvavia.android.login.utils.LoginSPUtils;
import com.google.android.gms.fido.Fido;
import com.google.android.gms.fido.fido2.api.common.Attachment;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorAttestationResponse;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorErrorResponse;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorResponse;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorSelectionCriteria;
import com.google.android.gms.fido.fido2.api.common.COSEAlgorithmIdentifier;
import com.google.android.gms.fido.fido2.api.common.EC2Algorithm;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredential;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialParameters;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialRpEntity;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialType;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialUserEntity;
import com.google.android.gms.fido.fido2.api.common.RSAAlgorithm;
import com.google.android.gms.fido.fido2.api.common.ResidentKeyRequirement;
import com.google.android.gms.tasks.Task;
import com.zalnotra.android.EnvInstance;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.design.toast.ToastBuilder;
import com.zalnotra.android.i18n.Country;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zaldelio.android.R;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import android.taobao.windvane.jsbridge.api.JsParams;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * One instance holds one sender and one set of biometric-flow fields, so
 * handleBiometricRegisterResult reports through the callback and scene stored by the last
 * checkAndRegisterBiometric call on this same instance.
 */
public class LoginModel extends AbsModel {

    /**
     * Sender for every LazUserMtopRequest built here. It stays null until onCreate assigns it, so
     * the instance request methods that use it must not run before onCreate.
     */
    protected AppLogger remoteSender;

    /**
     * Scene label for biometric analytics. It is "signIn" unless checkAndRegisterBiometric finds a
     * sign-up activity, and every report sends an empty string in its place when isH5 is true.
     */
    String authScene = "signIn";
    /**
     * StatusCallback stored by checkAndRegisterBiometric. handleBiometricRegisterResult reports
     * its failures here after the activity result comes back, checking it for null first.
     */
    StatusCallback callback;
    /**
     * True when the biometric flow was started from a web page. It picks "h5" for sourceType and
     * blanks the scene in every biometric analytics call.
     */
    boolean isH5;
    /**
     * Either "native" or "h5". It is recomputed from isH5 on every checkAndRegisterBiometric call
     * and sent as the scene in biometric analytics and analytics events.
     */
    String sourceType = "native";
    /**
     * Activity passed to the last checkAndRegisterBiometric call, kept alongside the other
     * biometric-flow fields.
     */
    Activity activity;

    /**
     * Final, so subclasses cannot replace this setup. Each call stores the context and creates a
     * new sender for the instance request methods.
     */
    @Override
    public final void onCreate(Context nContext) {
        this.mContext = nContext;
        remoteSender = new AppLogger();
    }

    /**
     * Returns a new object on every call, so callers can add or overwrite keys without touching
     * other requests. JsParams.create takes alternating keys and values. bizScene and
     * referralSessionId come from the BizSceneManager singleton and are added only when non-empty.
     * Example: scene "x" and an empty referral id give {platform: android, lzdAppVersion: 1.6,
     * bizScene: x}. Some callers overwrite platform afterwards; sendEmailRegisterOtp sets it to
     * "ANDROID".
     */
    protected static JSONObject buildCommonParams() {
        JSONObject params = JsParams.create(
                "platform", "android",
                "lzdAppVersion", "1.6"
        );
        String bizScene = BizSceneManager.getInstance().getBizScene();
        if (!TextUtils.isEmpty(bizScene)) {
            params.put("bizScene", bizScene);
        }
        String referral_session_id = BizSceneManager.getInstance().getReferral_session_id();
        if (!TextUtils.isEmpty(referral_session_id)) {
            params.put("referralSessionId", referral_session_id);
        }
        return params;
    }

    /* ------------ 公共接口 S ------------- */
    /*
     * 获取用户信息
     */
    public final void getUser() {
        // Sends only the common fields. The reply goes to GetUserListener, built with this model
        // and a null second argument.
        JSONObject params = buildCommonParams();
        LazUserMtopRequest request = new LazUserMtopRequest("mtop.arise.member.user.biz.getUser", "1.0");
        // Only this request sets sessionSensitive to false; every other LazUserMtopRequest built
        // here keeps its default.
        request.sessionSensitive = false;
        request.setRequestParams(params);
        remoteSender.sendMtopRequest(request, new GetUserListener(this, null));
    }

    /**
     * 重置密码
     *
     * @param token
     * @param password
     */
    public final void resetPassword(String token, String password, JsonCallback callback) {
        // Posts the reset token and the new password on top of the common fields, which are always
        // present.
        JSONObject params = buildCommonParams();
        params.put("token", token);
        params.put("password", password);
        LazUserMtopRequest request = new LazUserMtopRequest("mtop.arise.member.user.biz.resetPassword", "1.0");
        request.httpMethod = MethodEnum.POST;
        request.setRequestParams(params);
        // The start event is raised before the send, so the success or failure event that the
        // listener raises always comes after it.
        AuthEventHelper.onRequestStart();
        remoteSender.sendMtopRequest(request, new ResetPasswordRemoteListener(callback));
    }

    /**
     * Listener for resetPassword. The callback may be null and is checked before each use on both
     * paths.
     */
    private class ResetPasswordRemoteListener extends LazUserRemoteListener {

        private JsonCallback callback;

        public ResetPasswordRemoteListener(JsonCallback callback) {
            this.callback = callback;
        }

        /**
         * The callback receives the listener's error message first and the server's retMsg second,
         * the same order every listener here uses.
         */
        @Override
        public void onResultError(MtopResponse response, String errorMsg) {
            if (callback != null) {
                callback.onFailed(errorMsg, response.getRetMsg());
            }
            AuthEventHelper.onFailed(AuthAction.SIGN_IN_BY_RESET_PWD);
        }

        /**
         * The reset counts as a login only when the reply carries a loginResponseDTO object. In
         * that case the session is stored through handleLoginResponse, the login is tracked, the
         * callback receives the whole reply and the success event fires. Without that key the
         * method returns having called nothing, so neither the callback nor any auth event sees
         * the reply.
         */
        @Override
        public void onResultSuccess(JSONObject result) {
            JSONObject loginResponseJson = result.getJSONObject("loginResponseDTO");
            if (loginResponseJson != null) {
                LoginAuthResponse loginResponse = new LoginAuthResponse(loginResponseJson);
                LoginModel.this.handleLoginResponse(loginResponse);
                // Tracked under the name "resetPassword" with no callback name and no social
                // account name; only the auto-register flag comes from the reply.
                LoginAnalytics.trackLoginSuccess("resetPassword", null, null, loginResponse.isAutoRegister);

                if (callback != null) {
                    callback.onSuccess(result);
                }
                AuthEventHelper.onSuccess(AuthAction.SIGN_IN_BY_RESET_PWD);
            }

        }
    }

    /**
     * 申请重置密码
     *
     * @param loginName
     */
    public final void applyResetPassword(String loginName, String phonePrefixCode, @Nullable JSONObject nc, final FailureCallback callback) {
        // Sends loginName with the fixed tokenType RESET_PASSWORD. phonePrefixCode is added only
        // when non-empty, and the optional nc object is serialized to a JSON string under ncToken.
        JSONObject params = buildCommonParams();
        params.put("loginName", loginName);
        params.put("tokenType", "RESET_PASSWORD");
        if (!TextUtils.isEmpty(phonePrefixCode)) {
            params.put("phonePrefixCode", phonePrefixCode);
        }
        if (nc != null) {
            params.put("ncToken", nc.toJSONString());
        }
        LazUserMtopRequest request = new LazUserMtopRequest("mtop.arise.member.user.biz.applyResetPassword", "1.0");
        request.httpMethod = MethodEnum.POST;
        request.setRequestParams(params);
        remoteSender.sendMtopRequest(request, new ApplyResetPasswordRemoteListener(callback));
    }

    /**
     * Listener for applyResetPassword. Unlike the reset listener it calls the callback without a
     * null check, so applyResetPassword needs a non-null callback.
     */
    private class ApplyResetPasswordRemoteListener extends LazUserRemoteListener {
        private FailureCallback callback;

        public ApplyResetPasswordRemoteListener(FailureCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResultError(MtopResponse response, String errorMsg) {
            callback.onFailed(errorMsg, response.getRetMsg());
        }

        /**
         * A verification step is chosen only when three things hold: loginNextStepAction is
         * present, loginNextStepActionData is an object, and the SecureVerification built from it
         * has a non-empty url. The action string is then copied onto the verification before
         * onVerificationRequired. If any check fails, the reply falls through to onResult with
         * token and verifyUrl, each null when absent. Example: a reply {token: t, verifyUrl: v}
         * without the action key gives onResult(t, v).
         */
        @Override
        public void onResultSuccess(JSONObject result) {
            if (result.containsKey("loginNextStepAction")) {
                JSONObject actionData = result.getJSONObject("loginNextStepActionData");
                if (actionData != null) {
                    SecureVerification verification = new SecureVerification(actionData);
                    if (!TextUtils.isEmpty(verification.url)) {
                        verification.action = result.getString("loginNextStepAction");
                        callback.onVerificationRequired(verification);
                        return;
                    }
                }
            }

            String token = result.getString("token");
            String verifyUrl = result.getString("verifyUrl");
            callback.onResult(token, verifyUrl);
        }
    }

    /**
     * 发送邮箱中一次性Token
     */
    public final void sendEmailReproducibleOtp(String email, @Nullable JSONObject nc, final SendEmailCodeCallback callback) {
        // Uses the type EMAIL_REPRODUCIBLE_OTP_REGISTER, the same type value that verifyEmailCode
        // sends. The nc object is optional and is sent as a JSON string.
        JSONObject params = buildCommonParams();
        params.put("email", email);
        params.put("type", "EMAIL_REPRODUCIBLE_OTP_REGISTER");
        if (nc != null) {
            params.put("ncToken", nc.toJSONString());
        }
        LazUserMtopRequest request = new LazUserMtopRequest("mtop.arise.member.user.biz.sendEmailCode", "1.0");
        request.setRequestParams(params);
        request.httpMethod = MethodEnum.POST;
        remoteSender.sendMtopRequest(request, new SendEmailCodeRemoteListener(callback));
    }

    /**
     * Public and static, so it holds no model reference and can be built outside this class. It
     * reads the nextStepAction keys, not the loginNextStepAction keys used by login replies.
     */
    public static class SendEmailCodeRemoteListener extends LazUserRemoteListener {

        public SendEmailCodeCallback callback;

        public SendEmailCodeRemoteListener(SendEmailCodeCallback callback) {
            this.callback = callback;

        }

        @Override
        public void onResultError(MtopResponse response, String errorMsg) {
            callback.onFailed(errorMsg, response.getRetMsg());
        }

        /**
         * A reply goes to onVerificationRequired only when it has nextStepAction, an object under
         * nextStepActionData and a non-empty verification url. Every other reply, including one
         * whose action data is missing, goes whole to onSuccess.
         */
        @Override
        public void onResultSuccess(JSONObject result) {
            if (result.containsKey("nextStepAction")) {
                JSONObject actionData = result.getJSONObject("nextStepActionData");
                if (actionData != null) {
                    SecureVerification verification = new SecureVerification(actionData);
                    if (!TextUtils.isEmpty(verification.url)) {
                        callback.onVerificationRequired(verification);
                        return;
                    }
                }
            }
            callback.onSuccess(result);
        }
    }

    /**
     * 发送验证码
     */
    public final void sendEmailRegisterOtp(String email, String countryName, @Nullable JSONObject nc, final EmailOtpCallback callback, final AccountLoginCallback accountLoginCallback) {
        // The countryName argument is sent under the "password" key, and whether it is present
        // decides isResend. Non-empty sends it with isResend false; empty or null sends no
        // password and isResend true. The common platform value is then overwritten with
        // "ANDROID". Two callbacks are taken: EmailOtpCallback for code results, and
        // AccountLoginCallback for a reply that logs the user in directly.
        JSONObject params = buildCommonParams();
        params.put("email", email);
        params.put("type", "EMAIL_CONFIRM_REGISTER");
        if (!TextUtils.isEmpty(countryName)) {
            params.put("password", countryName);
            params.put("isResend", false);
        } else {
            params.put("isResend", true);
        }
        // Replaces the lowercase "android" written by buildCommonParams; this request is the only
        // one here that sends the uppercase form.
        params.put("platform", "ANDROID");
        if (nc != null) {
            params.put("ncToken", nc.toJSONString());
        }
        LazUserMtopRequest request = new LazUserMtopRequest("mtop.arise.member.user.biz.sendEmailCode", "1.0");
        request.setRequestParams(params);
        request.httpMethod = MethodEnum.POST;
        remoteSender.sendMtopRequest(request, new EmailOtpRemoteListener(callback, accountLoginCallback));
    }

    /**
     * An inner class, so it can hand LoginModel.this to handleAccountLoginResult as the model that
     * stores the session.
     */
    public class EmailOtpRemoteListener extends LazUserRemoteListener {
        public AccountLoginCallback accountLoginCallback;
        public EmailOtpCallback callback;

        public EmailOtpRemoteListener(EmailOtpCallback callback, AccountLoginCallback accountLoginCallback) {
            this.callback = callback;
            this.accountLoginCallback = accountLoginCallback;
        }

        @Override
        public void onResultError(MtopResponse response, String errorMsg) {
            callback.onFailed(errorMsg, response.getRetMsg());
        }

        /**
         * The checks run in a fixed order and the first match returns. A null reply fails with
         * empty messages. loginResponseDTO goes to handleAccountLoginResult, or is dropped
         * silently when accountLoginCallback is null. A nextStepAction with a non-empty
         * verification url asks for verification. bizData yields its pollingToken to onSuccess.
         * Anything else fails with empty messages. Example: {bizData: {pollingToken: p}} reaches
         * onSuccess("p"), while {} reaches onFailed("", "").
         */
        @Override
        public void onResultSuccess(JSONObject result) {
            if (result == null) {
                callback.onFailed("", "");
                return;
            }

            if (result.containsKey("loginResponseDTO")) {
                if (accountLoginCallback != null) {
                    JSONObject jso = result.getJSONObject("loginResponseDTO");
                    handleAccountLoginResult(LoginModel.this, jso, accountLoginCallback);
                }
                return;
            }
            if (result.containsKey("nextStepAction")) {
                JSONObject actionData = result.getJSONObject("nextStepActionData");
                if (actionData != null) {
                    SecureVerification verification = new SecureVerification(actionData);
                    if (!TextUtils.isEmpty(verification.url)) {
                        callback.onVerificationRequired(verification);
                        return;
                    }
                }
            }

            if (result.containsKey("bizData")) {
                JSONObject actionData = result.getJSONObject("bizData");
                // pollingToken is null when bizData has no such key, and onSuccess still receives
                // it.
                String pollingToken = actionData.getString("pollingToken");
                callback.onSuccess(pollingToken);
                return;
            }

            callback.onFailed("", "");
        }

    }

    /**
     * 通过token登录
     */
    public final void loginByToken(JSONObject token, NamedCallback callback) {
        // putAll copies every key of token over the common fields, so a token key with the same
        // name, such as platform, replaces the common value.
        JSONObject params = buildCommonParams();
        params.putAll(token);
        LazUserMtopRequest request = new LazUserMtopRequest("mtop.arise.member.user.loginByToken", "1.0");
        request.setRequestParams(params);
        request.httpMethod = MethodEnum.POST;
        // The start event comes before the send, so the listener's success, failure or auto-email
        // event follows it.
        AuthEventHelper.onRequestStart();
        remoteSender.sendMtopRequest(request, new VerificationTokenLoginRemoteListener(callback));

    }

    /**
     * Listener for loginByToken. The callback's getName value is passed to login tracking as its
     * second argument.
     */
    private class VerificationTokenLoginRemoteListener extends LazUserRemoteListener {

        private NamedCallback callback;

        public VerificationTokenLoginRemoteListener(NamedCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResultError(MtopResponse response, String errorMsg) {
            callback.onFailed(errorMsg, response.getRetMsg());
            AuthEventHelper.onFailed(AuthAction.LOGIN_BY_TOKEN);
        }

        /**
         * Two actions are handled before any login. COMPLETE_PASSWORD_FOR_LOGIN passes the token
         * to onResult without storing a session, and APPEAL_FOR_DISABLED_LOGIN opens the secure
         * verification and stops. Any other action, or none at all, treats the whole reply as a
         * login payload. After that, an AutoEmailOtpCallback receives the isAutoRegister field as
         * a string plus the ACTION_AUTH_FOR_AUTO_EMAIL_OTP event with an empty Bundle, instead of
         * onSuccess and the generic success event.
         */
        @Override
        public void onResultSuccess(JSONObject result) {
            if (result.containsKey("loginNextStepAction")) {
                String action = result.getString("loginNextStepAction");
                final JSONObject actionDataJso = result.getJSONObject("loginNextStepActionData");
                SecureVerification actionData = new SecureVerification(actionDataJso);
                if ("COMPLETE_PASSWORD_FOR_LOGIN".equals(action)) {
                    callback.onResult(actionData.token);
                    return;
                } else if ("APPEAL_FOR_DISABLED_LOGIN".equals(action)) {
                    openSecureVerification(actionData);
                    return;
                }
            }

            final LoginAuthResponse loginAuthResponse = new LoginAuthResponse(result);
            handleLoginResponse(loginAuthResponse);

            LoginAnalytics.trackLoginSuccess("loginByToken", callback.getName(), null, loginAuthResponse.isAutoRegister);

            if (callback instanceof AutoEmailOtpCallback) {
                ((AutoEmailOtpCallback) callback).onSuccess(result.getString("isAutoRegister"));
                AuthEventHelper.sendAction(new Bundle(), "ACTION_AUTH_FOR_AUTO_EMAIL_OTP");
            } else {
                callback.onSuccess(result);
                AuthEventHelper.onSuccess(AuthAction.LOGIN_BY_TOKEN);
            }
        }
    }

    /**
     * 根据邮箱登录
     */
    public final void loginByAccount(String phonePrefixCode, String loginName, String password, JSONObject nc, AccountLoginCallback callback) {
        // Posts loginName and password, adds phonePrefixCode only when non-empty and nc as an
        // ncToken JSON string. Replies go to handleAccountLoginResult through
        // AccountLoginRemoteListener.
        JSONObject params = buildCommonParams();
        params.put("loginName", loginName);
        params.put("password", password);
        if (!TextUtils.isEmpty(phonePrefixCode)) {
            params.put("phonePrefixCode", phonePrefixCode);
        }
        if (nc != null) {
            params.put("ncToken", nc.toJSONString());
        }
        LazUserMtopRequest request = new LazUserMtopRequest("mtop.arise.member.user.login", "1.0");
        request.httpMethod = MethodEnum.POST;
        request.setRequestParams(params);
        AuthEventHelper.onRequestStart();
        remoteSender.sendMtopRequest(request, new AccountLoginRemoteListener(callback));
    }

    /**
     * Static and given the model explicitly, so AccountLoginRemoteListener and
     * EmailOtpRemoteListener share one handling path. Actions map as follows:
     * COMPLETE_PASSWORD_FOR_LOGIN gives onCompletePassword(token), DELETION_COOL_CONFIRM gives
     * onToken(url), APPEAL_FOR_DISABLED_LOGIN opens the secure verification on m, and any other
     * value gives onVerificationRequired. With no action the reply is a login: the session is
     * stored, the login is tracked as "login", preferences are updated, then onSuccess runs and
     * the account success event fires.
     */
    static void handleAccountLoginResult(LoginModel m, JSONObject result, final AccountLoginCallback callback) {
        if (result.containsKey("loginNextStepAction")) {
            String action = result.getString("loginNextStepAction");
            final JSONObject actionDataJso = result.getJSONObject("loginNextStepActionData");
            final SecureVerification actionData = new SecureVerification(actionDataJso);
            // The action is copied onto the verification before dispatch, so an
            // onVerificationRequired receiver can tell which step the server asked for.
            actionData.action = action;
            if ("COMPLETE_PASSWORD_FOR_LOGIN".equals(action)) {
                callback.onCompletePassword(actionData.token);
            } else if ("DELETION_COOL_CONFIRM".equals(action)) {
                callback.onToken(actionData.url);
            } else if ("APPEAL_FOR_DISABLED_LOGIN".equals(action)) {
                m.openSecureVerification(actionData);
            } else {
                callback.onVerificationRequired(actionData);
            }
        } else {
            final LoginAuthResponse loginAuthResponse = new LoginAuthResponse(result);
            m.handleLoginResponse(loginAuthResponse);
            LoginAnalytics.trackLoginSuccess("login", null, null, loginAuthResponse.isAutoRegister);

            // Marks that a login has happened and writes last login type 1. That covers every
            // reply routed here: password, one-click, biometric and direct email-code logins.
            // SmsLoginRemoteListener writes 0 instead.
            LoginSPUtils.getInstance().setKeyHaveLogined();
            LoginSPUtils.getInstance().setKeyLastLoginType(1);

            callback.onSuccess(result);
            AuthEventHelper.onSuccess(AuthAction.SIGN_IN_BY_ACCOUNT);
        }
    }

    /**
     * Shared by loginByAccount, loginByOneClick and loginByBiometric. Its error path fires the
     * SIGN_IN_BY_ACCOUNT failure event whichever of the three sent the request.
     */
    private class AccountLoginRemoteListener extends LazUserRemoteListener {

        private final AccountLoginCallback callback;

        public AccountLoginRemoteListener(AccountLoginCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResultError(MtopResponse response, String errorMsg) {
            callback.onFailed(errorMsg, response.getRetMsg());
            AuthEventHelper.onFailed(AuthAction.SIGN_IN_BY_ACCOUNT);
        }

        @Override
        public void onResultSuccess(JSONObject result) {
            LoginModel.handleAccountLoginResult(LoginModel.this, result, callback);
        }
    }

    /**
     * 邮箱注册
     */
    public final void signUpByEmailToken(String name, String password, String email, String gender, String birthday, String token, String tokenType, final LoginResultCallback callback) {
        // Always sends email, name, password, token and tokenType. gender and birthday are added
        // only when non-empty.
        JSONObject params = buildCommonParams();
        params.put("email", email);
        params.put("name", name);
        params.put("password", password);
        params.put("token", token);
        params.put("tokenType", tokenType);
        if (!TextUtils.isEmpty(gender)) {
            params.put("gender", gender);
        }
        if (!TextUtils.isEmpty(birthday)) {
            params.put("birthday", birthday);
        }
        LazUserMtopRequest request = new LazUserMtopRequest("mtop.arise.member.user.registerByToken", "1.0");
        request.setRequestParams(params);
        request.httpMethod = MethodEnum.POST;
        remoteSender.sendMtopRequest(request, new EmailSignUpRemoteListener(email, callback));
    }

    /**
     * Listener for signUpByEmailToken. It keeps the email alongside the callback, and neither
     * field is null-checked.
     */
    private class EmailSignUpRemoteListener extends LazUserRemoteListener {

        private String email;
        private LoginResultCallback callback;

        public EmailSignUpRemoteListener(String email, LoginResultCallback callback) {
            this.email = email;
            this.callback = callback;
        }

        @Override
        public void onResultError(MtopResponse response, String errorMsg) {
            callback.onFailed(errorMsg, response.getRetMsg());
            AuthEventHelper.onFailed(AuthAction.SIGN_UP_BY_TOKEN);
        }

        /**
         * The sign-up logs in only when the reply has a loginResponseDTO object, and a sibling
         * user object then replaces the response's user. Without the DTO the response stays null,
         * handleLoginResponse returns at once and tracking receives false for isAutoRegister. The
         * callback and the new-user event still fire. Example: {loginResponseDTO: {...}, user:
         * {...}} stores both; {user: {...}} alone stores nothing.
         */
        @Override
        public void onResultSuccess(JSONObject result) {
            LoginAuthResponse loginAuthResponse = null;
            if (result.containsKey("loginResponseDTO")) {
                JSONObject jso = result.getJSONObject("loginResponseDTO");
                if (jso != null) {
                    loginAuthResponse = new LoginAuthResponse(jso);
                }
                if (loginAuthResponse != null && result.containsKey("user")) {
                    JSONObject userJso = result.getJSONObject("user");
                    UserInfo user = new UserInfo(userJso);
                    loginAuthResponse.user = user;
                }
            }
            handleLoginResponse(loginAuthResponse);
            LoginAnalytics.trackLoginSuccess("registerByEmail", null, null, loginAuthResponse != null && loginAuthResponse.isAutoRegister);

            callback.onSuccess(result);
            AuthEventHelper.onNewUserSuccess(AuthAction.SIGN_UP_BY_TOKEN);
        }
    }

    /**
     * open link
     */
    public final void checkConfirmationTokenStatus(String user, TokenCallback callback) {
        // The user argument is sent as the token, with the fixed tokenType EMAIL_CONFIRM_REGISTER.
        JSONObject params = buildCommonParams();
        params.put("token", user);
        params.put("tokenType", "EMAIL_CONFIRM_REGISTER");
        LazUserMtopRequest request = new LazUserMtopRequest("mtop.arise.member.user.checkConfirmationTokenStatus", "1.0");
        request.httpMethod = MethodEnum.POST;
        request.setRequestParams(params);
        remoteSender.sendMtopRequest(request, new LazUserRemoteListener() {
            @Override
            public void onResultError(MtopResponse response, String errorMsg) {
                callback.onFailed();
            }

            // For a non-null reply the callback receives status, token and the requestInterval
            // value, in that order; the local named userEmail holds requestInterval. A null reply
            // calls onFailed instead.
            @Override
            public void onResultSuccess(JSONObject result) {
                if (null != result) {
                    String USER_STATUS = result.getString("status");
                    String TOKEN = result.getString("token");
                    String userEmail = result.getString("requestInterval");
                    String expired = result.getString("remainingTime");
                    if (callback != null)
                        callback.onSuccess(USER_STATUS, TOKEN, userEmail);
                } else {
                    callback.onFailed();
                }

            }
        });

    }

    /**
     * 通过短信OTP登录
     */
    public final void loginByOtp(String phonePrefixCode, String phone, String smsCode, SecureVerificationFlowCallback callback) {
        // Unlike the other phone requests here, phonePrefixCode is sent even when empty. The phone
        // number is also handed to the listener.
        JSONObject params = buildCommonParams();
        params.put("phonePrefixCode", phonePrefixCode);
        params.put("phone", phone);
        params.put("code", smsCode);
        LazUserMtopRequest request = new LazUserMtopRequest("mtop.arise.member.user.loginByOTP", "1.0");
        request.httpMethod = MethodEnum.POST;
        request.setRequestParams(params);
        AuthEventHelper.onRequestStart();
        remoteSender.sendMtopRequest(request, new SmsLoginRemoteListener(phone, callback));
    }

    /**
     * 验证用户是否存在
     *
     * @param loginName - 登录名
     */
    public final void checkUserExist(String phonePrefixCode, String loginName, final ValueCallback2 callback) {
        // phonePrefixCode is added only when non-empty. A server error reaches onText with the
        // server's retMsg, not onFailed, and the callback may be null.
        JSONObject params = buildCommonParams();
        params.put("loginName", loginName);
        if (!TextUtils.isEmpty(phonePrefixCode)) {
            params.put("phonePrefixCode", phonePrefixCode);
        }
        LazUserMtopRequest request = new LazUserMtopRequest("mtop.arise.member.user.biz.checkUserExist", "1.0");
        request.httpMethod = MethodEnum.POST;
        request.setRequestParams(params);
        remoteSender.sendMtopRequest(request, new LazUserRemoteListener() {
            @Override
            public void onResultError(MtopResponse response, String errorMsg) {
                if (callback != null) {
                    callback.onText(response.getRetMsg());
                }
            }

            @Override
            public void onResultSuccess(JSONObject result) {
                // The "result" field is read as a boolean and handed to onEnabled.
                boolean exist = LoginUtils.getSafeBooleanValue(result, "result");//true 存在 false 不存在
                if (callback != null) {
                    callback.onEnabled(exist);
                }
            }
        });
    }

    /**
     * 完善用户信息
     *
     * @param token    通过Token方式进行验证
     * @param name     姓名
     * @param gender   性别
     * @param password 密码
     */
    public final void completeProfileByToken(String token, String name, String gender, String password, JsonCallback callback) {
        // name is always sent; password and gender are added only when non-empty. The callback may
        // be null on both paths, and the reply is passed through untouched with no session
        // handling.
        JSONObject params = buildCommonParams();
        params.put("token", token);
        params.put("name", name);

        if (!TextUtils.isEmpty(password)) {
            params.put("password", password);
        }
        if (!TextUtils.isEmpty(gender)) {
            params.put("gender", gender);
        }
        LazUserMtopRequest request = new LazUserMtopRequest("mtop.arise.user.biz.completeProfileByToken", "1.0");
        request.httpMethod = MethodEnum.POST;
        request.setRequestParams(params);
        remoteSender.sendMtopRequest(request, new LazUserRemoteListener() {
            @Override
            public void onResultError(MtopResponse response, String errorMsg) {
                if (callback != null) {
                    callback.onFailed(errorMsg, response.getRetMsg());
                }

            }

            @Override
            public void onResultSuccess(JSONObject result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * 发送短信
     */
    public final void sendSmsLoginOtp(String countryCode, String phone, @Nullable JSONObject nc, final FullCallback callback) {
        JSONObject params = buildCommonParams();
        params.put("phonePrefixCode", countryCode);
        params.put("phone", phone);
        params.put("type", "OTP_LOGIN");
        // resend is sent as the string "false", unlike the boolean isResend of
        // sendEmailRegisterOtp. The type OTP_LOGIN marks it as a login code.
        params.put("resend", String.valueOf(false));//首次发送
        if (nc != null) {
            params.put("ncToken", nc.toJSONString());
        }
        LazUserMtopRequest request = new LazUserMtopRequest("mtop.arise.member.user.biz.sendSmsCode", "1.0");
        request.setRequestParams(params);
        request.httpMethod = MethodEnum.POST;
        remoteSender.sendMtopRequest(request, new SendPhoneCodeRemoteListener(callback));
    }

    /**
     * Public and static, so it can be built without a model. The callback is used without a null
     * check, so callers must supply one.
     */
    public static class SendPhoneCodeRemoteListener extends LazUserRemoteListener {

        private FullCallback callback;

        public SendPhoneCodeRemoteListener(FullCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResultError(MtopResponse response, String errorMsg) {
            callback.onFailed(errorMsg, response.getRetMsg());
        }

        /**
         * A reply goes to onVerificationRequired only when it has nextStepAction and the
         * verification built from nextStepActionData has a non-empty url. Every other reply goes
         * whole to onSuccess.
         */
        @Override
        public void onResultSuccess(JSONObject result) {
            if (result.containsKey("nextStepAction")) {
                JSONObject actionData = result.getJSONObject("nextStepActionData");
                SecureVerification verification = new SecureVerification(actionData);

                if (!TextUtils.isEmpty(verification.url)) {
                    callback.onVerificationRequired(verification);
                    return;
                }
            }

            callback.onSuccess(result);
        }

    }

    /**
     * 校验邮箱验证码
     */
    public final void verifyEmailCode(String email, String code, final ResultCallback callback) {
        // Posts email and code with the reproducible-OTP type. The listener returns token and
        // tokenType, the same pair of names that signUpByEmailToken accepts.
        JSONObject params = buildCommonParams();
        params.put("email", email);
        params.put("code", code);
        params.put("type", "EMAIL_REPRODUCIBLE_OTP_REGISTER");
        LazUserMtopRequest request = new LazUserMtopRequest("mtop.arise.member.user.biz.verifyEmailCode", "1.0");
        request.setRequestParams(params);
        request.httpMethod = MethodEnum.POST;
        remoteSender.sendMtopRequest(request, new VerifyEmailCodeRemoteListener(callback));
    }

    private class VerifyEmailCodeRemoteListener extends LazUserRemoteListener {
        private final ResultCallback callback;

        public VerifyEmailCodeRemoteListener(ResultCallback callback) {
            this.callback = callback;
        }


        @Override
        public void onResultError(MtopResponse response, String errorMsg) {
            callback.onFailed(errorMsg, response.getRetMsg());
        }

        @Override
        public void onResultSuccess(JSONObject result) {
            String token = result.getString("token");
            String tokenType = result.getString("tokenType");
            callback.onSuccess(token, tokenType);
        }
    }

    /**
     * Listener for loginByOtp. It stores the phone number passed to loginByOtp as mobile.
     */
    public class SmsLoginRemoteListener extends LazUserRemoteListener {

        private String mobile;
        private SecureVerificationFlowCallback callback;

        public SmsLoginRemoteListener(String mobile, SecureVerificationFlowCallback callback) {
            this.mobile = mobile;
            this.callback = callback;
        }

        @Override
        public void onResultError(MtopResponse response, String errorMsg) {
            callback.onFailed(errorMsg, response.getRetMsg());
            AuthEventHelper.onFailed(AuthAction.SIGN_IN_BY_OTP);
        }

        /**
         * The actions are handled in turn, and each returns. COMPLETE_PROFILE stores the session
         * and then calls onFlow. SECOND_VERIFICATION calls onVerification.
         * COMPLETE_PASSWORD_FOR_LOGIN calls onCompletePassword with the token.
         * DELETION_COOL_CONFIRM calls onToken with the url. APPEAL_FOR_DISABLED_LOGIN opens the
         * secure verification. An unknown action, or none, falls through to a normal login.
         */
        @Override
        public void onResultSuccess(JSONObject result) {
            if (result.containsKey("loginNextStepAction")) {
                String action = result.getString("loginNextStepAction");
                if ("COMPLETE_PROFILE".equals(action)) {
                    // The session is stored before onFlow, so login data is already saved while
                    // the profile is completed. This branch writes no login preferences and raises
                    // the new-user event instead of the success event.
                    final LoginAuthResponse resp = new LoginAuthResponse(result);
                    handleLoginResponse(resp);
                    LoginAnalytics.trackLoginSuccess("registerByOTP", null, null, resp.isAutoRegister);

                    // The token comes from loginNextStepActionData and redirectUrl from the top
                    // level. name stays "" when user or its name is absent. Example:
                    // {loginNextStepAction: COMPLETE_PROFILE, loginNextStepActionData: {token: t},
                    // redirectUrl: r} gives onFlow("", "t", "r").
                    String token = result.getJSONObject("loginNextStepActionData").getString("token");
                    String redirectUrl = result.getString("redirectUrl");
                    String name = "";
                    if (result.containsKey("user")) {
                        JSONObject user = result.getJSONObject("user");
                        if (user != null && user.containsKey("name")) {
                            name = user.getString("name");
                        }
                    }

                    callback.onFlow(name, token, redirectUrl);
                    AuthEventHelper.onNewUserSuccess(AuthAction.SIGN_IN_BY_OTP);
                    return;
                } else if ("SECOND_VERIFICATION".equals(action)) {
                    JSONObject actionDataJso = result.getJSONObject("loginNextStepActionData");
                    SecureVerification actionData = new SecureVerification(actionDataJso);
                    callback.onVerification(actionData);
                    return;
                } else if ("COMPLETE_PASSWORD_FOR_LOGIN".equals(action)) {
                    JSONObject actionDataJso = result.getJSONObject("loginNextStepActionData");
                    SecureVerification actionData = new SecureVerification(actionDataJso);
                    callback.onCompletePassword(actionData.token);
                    return;
                } else if ("DELETION_COOL_CONFIRM".equals(action)) {
                    JSONObject actionDataJso = result.getJSONObject("loginNextStepActionData");
                    // The deletion step needs its action data. Without it the method returns
                    // without calling any callback.
                    if (actionDataJso != null) {
                        callback.onToken(actionDataJso.getString("url"));
                    }
                    return;
                } else if ("APPEAL_FOR_DISABLED_LOGIN".equals(action)) {
                    JSONObject actionDataJso = result.getJSONObject("loginNextStepActionData");
                    SecureVerification actionData = new SecureVerification(actionDataJso);
                    openSecureVerification(actionData);
                    return;
                }
            }

            // A plain OTP login stores the session, tracks "loginByOTP", marks that a login
            // happened and writes last login type 0, then notifies the callback and raises the OTP
            // success event.
            final LoginAuthResponse loginAuthResponse = new LoginAuthResponse(result);
            handleLoginResponse(loginAuthResponse);
            LoginAnalytics.trackLoginSuccess("loginByOTP", null, null, loginAuthResponse.isAutoRegister);

            LoginSPUtils.getInstance().setKeyHaveLogined();
            LoginSPUtils.getInstance().setKeyLastLoginType(0);

            callback.onSuccess(result);
            AuthEventHelper.onSuccess(AuthAction.SIGN_IN_BY_OTP);
        }
    }

    /**
     * Sends the token with the fixed tokenType ONE_CLICK_LOGIN. The reply shares
     * AccountLoginRemoteListener, so it is handled exactly like a password login, including last
     * login type 1.
     */
    public final void loginByOneClick(String token, AccountLoginCallback callback) {
        JSONObject params = buildCommonParams();
        params.put("tokenType", "ONE_CLICK_LOGIN");
        params.put("token", token);

        LazUserMtopRequest request = new LazUserMtopRequest("mtop.arise.member.user.oneclick.login", "1.0");
        request.httpMethod = MethodEnum.POST;
        request.setRequestParams(params);
        AuthEventHelper.onRequestStart();
        remoteSender.sendMtopRequest(request, new AccountLoginRemoteListener(callback));
    }

    /**
     * GOOGLE_JWT is sent as oauthType GOOGLE plus oauthCodeType JWT. Every other account is sent
     * as itself with no code type. Example: GOOGLE_JWT with code c posts {oauthType: GOOGLE,
     * oauthCode: c, oauthCodeType: JWT}.
     */
    public final void loginBySocial(SocialAccount account, String auth, SecureVerificationCallback callback) {
        JSONObject params = buildCommonParams();
        params.put("oauthType", account == SocialAccount.GOOGLE_JWT ? SocialAccount.GOOGLE : account);
        params.put("oauthCode", auth);
        if (account == SocialAccount.GOOGLE_JWT) {
            params.put("oauthCodeType", "JWT");
        }

        LazUserMtopRequest request = new LazUserMtopRequest("mtop.arise.member.user.loginBySNS", "1.0");
        request.httpMethod = MethodEnum.POST;
        request.setRequestParams(params);
        AuthEventHelper.onRequestStart();

        remoteSender.sendMtopRequest(request, new SocialAccountAuthRemoteListener(account, callback));
    }

    /**
     * Listener for loginBySocial. It keeps the social account so its name can go to login
     * tracking.
     */
    private class SocialAccountAuthRemoteListener extends LazUserRemoteListener {

        private SecureVerificationCallback callback;
        private SocialAccount socialAccount;

        public SocialAccountAuthRemoteListener(SocialAccount account, SecureVerificationCallback callback) {
            this.socialAccount = account;
            this.callback = callback;
        }

        @Override
        public void onResultError(MtopResponse response, String errorMsg) {
            callback.onFailed(errorMsg, response.getRetMsg());
            AuthEventHelper.onFailed(AuthAction.SIGN_IN_BY_OAUTH);
        }

        /**
         * SECOND_VERIFICATION calls onVerification. DELETION_COOL_CONFIRM calls onToken with the
         * url, but only when the action data is present. APPEAL_FOR_DISABLED_LOGIN opens the
         * secure verification. Any other reply is a login: the session is stored, a true
         * isAutoRegister is tracked as "loginByOauth2" and a false one as "registerByOauth2", and
         * onSuccess runs in both cases.
         */
        @Override
        public void onResultSuccess(JSONObject result) {
            if (result.containsKey("loginNextStepAction")) {
                String action = result.getString("loginNextStepAction");
                if ("SECOND_VERIFICATION".equals(action)) {
                    JSONObject actionDataJso = result.getJSONObject("loginNextStepActionData");
                    SecureVerification actionData = new SecureVerification(actionDataJso);
                    callback.onVerification(actionData);
                    return;
                } else if ("DELETION_COOL_CONFIRM".equals(action)) {
                    JSONObject actionDataJso = result.getJSONObject("loginNextStepActionData");
                    if (actionDataJso != null) {
                        callback.onToken(actionDataJso.getString("url"));
                    }
                    return;
                } else if ("APPEAL_FOR_DISABLED_LOGIN".equals(action)) {
                    JSONObject actionDataJso = result.getJSONObject("loginNextStepActionData");
                    SecureVerification actionData = new SecureVerification(actionDataJso);
                    openSecureVerification(actionData);
                    return;
                }
            }

            final LoginAuthResponse loginAuthResponse = new LoginAuthResponse(result);
            handleLoginResponse(loginAuthResponse);

            // For auto-registered replies onCancel runs before onSuccess, so the caller receives
            // both, in that order.
            if (loginAuthResponse.isAutoRegister) {
                callback.onCancel();
                LoginAnalytics.trackLoginSuccess("loginByOauth2", null, socialAccount.getName(), loginAuthResponse.isAutoRegister);
            } else {
                LoginAnalytics.trackLoginSuccess("registerByOauth2", null, socialAccount.getName(), loginAuthResponse.isAutoRegister);
            }

            callback.onSuccess(result);
            // When isAutoRegister is true, the platform authenticator check starts with a
            // SocialAuthCallback and no success event is sent here. Otherwise the generic OAuth
            // success event fires.
            if (loginAuthResponse.isAutoRegister) {
                //首次登陆
                FidoClient.getInstance().checkPlatformAuthenticator(new SocialAuthCallback());
            } else if (loginAuthResponse.isAutoRegister) {
                AuthEventHelper.onNewUserSuccess(AuthAction.SIGN_IN_BY_OAUTH);
            } else {
                AuthEventHelper.onSuccess(AuthAction.SIGN_IN_BY_OAUTH);
            }
        }
    }

    /**
     * Reads the bizResult string extra and parses it as JSON. An empty extra returns null. Any
     * throwable, including a parse failure or a null Intent, is reported and also returns null, so
     * callers treat null as "no result".
     */
    public static JSONObject parseSecurityResult(Intent data) {
        try {
            String actionResult = data.getStringExtra("bizResult");
            if (TextUtils.isEmpty(actionResult)) {
                return null;
            }
            return JSON.parseObject(actionResult);
        } catch (Throwable e) {
            MrvLogger.reportException("login", "LoginModel.parseSecurityResult", e);
            return null;
        }
    }

    /**
     * userIds is added only when the list is non-empty, as a pretty-printed JSON array string, so
     * ["1", "2"] is sent spread over several lines. mobileSystemEnableBiometric is always sent,
     * and the reply goes to the caller's listener untouched.
     */
    public final void queryOneClickAccounts(ArrayList<String> accounts, boolean isEnableFingerprint, LazUserRemoteListener listener) {
        JSONObject params = buildCommonParams();
        if (!accounts.isEmpty()) {
            params.put("userIds", JSON.toJSONString(accounts, SerializerFeature.PrettyFormat));
        }
        params.put("mobileSystemEnableBiometric", isEnableFingerprint);
        LazUserMtopRequest request = new LazUserMtopRequest("mtop.arise.member.user.oneclick.accounts", "1.0");
        request.httpMethod = MethodEnum.POST;
        request.setRequestParams(params);
        remoteSender.sendMtopRequest(request, listener);
    }

    /*
     * 发起 App 内生物识别注册请求
     */
    public final void checkAndRegisterBiometric(final Activity activity, final boolean isH5, String isHasBiometric, final StatusCallback callback) {
        this.callback = callback;
        this.isH5 = isH5;
        this.sourceType = isH5 ? "h5" : "native";
        this.activity = activity;
        // A CompleteSignUpActivity, or any activity whose simple class name is
        // AuthorizePersonalActivity, sets the scene "signUp"; every other activity, or null, sets
        // "signIn".
        this.authScene = activity instanceof CompleteSignUpActivity || (activity != null && TextUtils.equals(activity.getClass().getSimpleName(), "AuthorizePersonalActivity")) ? "signUp" : "signIn";
        if (TextUtils.equals(isHasBiometric, "false")) {
            if (isH5 || BiometricUtils.getInstance().shouldShowBiometric()) {
                FidoClient.getInstance().checkPlatformAuthenticator(new BiometricRegisterCallback(this) {
                    // When the authenticator is available, the register dialog is shown. If it
                    // shows for a native caller, the fatigue counter is incremented, so a stored 2
                    // becomes 3; web callers are not counted. A dialog that fails to show, or an
                    // unavailable authenticator, reports a failure to analytics and to the
                    // caller's callback with selected false.
                    @Override
                    public void onToggle(boolean isEnable) {
                        if (isEnable) {
                            // BiometricBeginClickListener receives this anonymous callback, the
                            // activity, the caller's callback and isH5.
                            if (BiometricUtils.getInstance().showBiometricRegisterBottomSheetDialog(activity, isH5, callback, new BiometricBeginClickListener(this, activity, callback, isH5))) {
                                if (!isH5) {
                                    BiometricUtils.getInstance();
                                    int biometricFatigue = LoginSPUtils.getInstance().getBiometricFatigue();
                                    LoginSPUtils.getInstance().setBiometricFatigue(biometricFatigue + 1);
                                }
                            } else {
                                LoginAnalytics.sendBiometricSdkResult(sourceType, "fail", "Biometric Register Dialog Show Failed", isH5 ? "" : authScene);
                                callback.onSelected("Biometric Register Dialog Show Failed", false);
                            }
                        } else {
                            LoginAnalytics.sendBiometricSdkResult(sourceType, "fail", "unable", isH5 ? "" : authScene);
                            callback.onSelected("Unable", false);
                        }
                    }

                    // Left empty. This anonymous callback reports outcomes only from onToggle,
                    // straight to the caller's callback.
                    @Override
                    public void onSelected(String message, boolean selected) {

                    }

                    @Override
                    public void onDone() {

                    }
                });
            } else {
                callback.onSelected("Should Not Show Biometric Register Dialog", false);
            }
        } else {
            callback.onSelected("Biometric Registered", false);
        }
    }

    /*
     * 授权信息提交接口
     */
    public final void submitPersonalDataAuthorization(String itemList, final JsonCallback callback) {
        // Does not use buildCommonParams. It builds its own body with device id, current user id,
        // fixed site, terminal and page values, an empty mac and the current time in milliseconds.
        // The request goes through LazMtopClient directly, so remoteSender is not needed. The
        // callback may be null.
        final JSONObject params = new JSONObject();
        params.put("deviceId", EnvInstance.getLazadaDeviceId());
        params.put("userId", LazAccountProvider.getInstance().getUserId());
        StringBuilder sb = new StringBuilder("ARISE_");
        Country thiCountry = I18NMgt.getInstance(LazGlobal.application).getENVCountry();
        // The tenant is "ARISE_" followed by the name of the environment country constant, or just
        // "ARISE_" when no country is set.
        sb.append(thiCountry != null ? thiCountry.name() : "");
        params.put("tenant", sb.toString());
        params.put("site", "arise");
        params.put("mac", "");
        params.put("terminal", "Android_APP");
        params.put("page", "arise");
        params.put("time", System.currentTimeMillis());
        params.put("itemList", itemList);
        LazMtopRequest request = LoginMtopRequestFactory.createRequest("mtop.global.legal.personaldata.authorized.save", "1.0", params);
        request.httpMethod = MethodEnum.POST;
        new LazMtopClient(request, new LazAbsRemoteListener() {
            @Override
            public void onResultSuccess(JSONObject resultData) {
                if (callback != null) {
                    callback.onSuccess(resultData);
                }
            }

            @Override
            public void onResultError(MtopResponse response, String source) {
                if (callback != null) {
                    callback.onFailed(source, response.getRetMsg());
                }
            }
        }).start();
        params.toJSONString();
    }

    /*
     * 获取授权信息接口
     */
    public final void loadAuthorizeInfo(final JsonArrayCallback loadAuthorizeInfoListener) {
        // The listener accepts a reply only when it has a non-empty personalDataAuthorizedText
        // object containing a non-empty registerItemList. Each failed level reports its own
        // message through onError and returns, so onList runs only for a usable list.
        LazAbsRemoteListener remoteListener = new LazAbsRemoteListener() {

            @Override
            public void onResultError(MtopResponse response, String errorMessage) {
                AppLogger.logError("LoginModel", "get authorize info from server error: " + errorMessage);
                // Network errors are logged and passed on as the response's toString, not its
                // retMsg.
                loadAuthorizeInfoListener.onError(response.toString());
            }

            // Example: {personalDataAuthorizedText: {registerItemList: []}} gives
            // onError("registerItemList value is null or empty"), while an empty reply gives
            // onError("no response data").
            @Override
            public void onResultSuccess(JSONObject result) {
                boolean success = false;
                JSONObject personalDataAuthorizedText = null;
                JSONArray templateList = null;
                if (result != null && !result.isEmpty()) {
                    personalDataAuthorizedText = result.getJSONObject("personalDataAuthorizedText");
                    if (personalDataAuthorizedText != null && !personalDataAuthorizedText.isEmpty()) {
                        templateList = personalDataAuthorizedText.getJSONArray("registerItemList");
                        success = templateList != null && !templateList.isEmpty();
                        if (!success) {
                            loadAuthorizeInfoListener.onError("registerItemList value is null or empty");
                            return;
                        }
                    } else {
                        loadAuthorizeInfoListener.onError("personalDataAuthorizedText value is null or empty");
                        return;
                    }
                } else {
                    loadAuthorizeInfoListener.onError("no response data");
                    return;
                }

                if (success) {
                    loadAuthorizeInfoListener.onList(templateList);
                }
            }
        };

        // Only site and terminal are sent; this request carries none of the common fields.
        JSONObject params = JsParams.create(
                "site", "arise",
                "terminal", "Android_APP"
        );


        LazMtopRequest request = LoginMtopRequestFactory.createRequest("mtop.arise.biz.user.signin.authorizedtext.get", "1.0", params);
        new LazMtopClient(request, remoteListener).start();
    }

    /*
     * 生物识别注册状态上报
     */
    public final void handleBiometricRegisterResult(int requestCode, int resultCode, Intent intent) {
        // A null Intent returns without notifying the callback or analytics.
        if(intent==null){
            return;
        }
        // Any other request code or result code is ignored silently, with no analytics and no
        // callback.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // The credential arrives as serialized bytes in the FIDO2_CREDENTIAL_EXTRA extra, and
            // PublicKeyCredential rebuilds it to reach the authenticator response.
            byte[] bytes = intent.getByteArrayExtra("FIDO2_CREDENTIAL_EXTRA");
            if (bytes != null && bytes.length != 0) {
                PublicKeyCredential credential = PublicKeyCredential.deserializeFromBytes(bytes);
                AuthenticatorResponse response = credential.getResponse();
                // An attestation response means the device created a credential. Success is
                // reported to analytics and as an analytics event before the server registration
                // request is built.
                if (response instanceof AuthenticatorAttestationResponse) {
                    LoginAnalytics.sendBiometricSdkResult(sourceType, "success", "", isH5 ? "" : authScene);
                    String source = isH5 ? "" : authScene;
                    HashMap<String, String> utParams = LoginAnalytics.createUtParams();
                    utParams.put("scene", sourceType);
                    UTHitBuilders.UTHitBuilder utBuilder = new UTOriginalCustomHitBuilder("member_signup", 19999,
                            "/member.biometric_signup.register_start", "", "", utParams);
                    if (!TextUtils.isEmpty(source)) {
                        utBuilder.setProperty("source", source);
                    }
                    UTAnalytics.getInstance().getDefaultTracker().send(utBuilder.build());
                    AuthenticatorAttestationResponse authenticatorAttestationResponse = (AuthenticatorAttestationResponse) response;
                    byte[] clientDataJSON = authenticatorAttestationResponse.getClientDataJSON();
                    byte[] attestationObject = authenticatorAttestationResponse.getAttestationObject();
                    byte[] keyHandle = authenticatorAttestationResponse.getKeyHandle();
                    // The client data, attestation object and key handle are each encoded as
                    // base64url strings into the request param. credentialId, clientExtensionJSON
                    // and transports come from the param's getters and are sent only when
                    // non-empty.
                    BiometricRegisterRequestParam param = new BiometricRegisterRequestParam(
                            TbrestHelper.byteArrayToBase64Url(clientDataJSON),
                            TbrestHelper.byteArrayToBase64Url(attestationObject),
                            TbrestHelper.byteArrayToBase64Url(keyHandle)
                    );
                    BiometricRegisterListener mtopCallback = new BiometricRegisterListener(this);
                    String clientDataJson = param.getClientDataJSON();
                    // If clientDataJSON or attestationObject is empty, the flow ends here without
                    // sending a request or notifying the callback.
                    if (TextUtils.isEmpty(clientDataJson)) {
                        return;
                    }
                    String attestationObj = param.getAttestationObject();
                    if (TextUtils.isEmpty(attestationObj)) {

                        return;
                    }
                    String id = param.getCredentialId();
                    String clientExtensionJson = param.getClientExtensionJSON();
                    String transports = param.getTransports();

                    final JSONObject params = buildCommonParams();
                    params.put("platform", "android");
                    params.put("clientDataJSON", clientDataJson);
                    params.put("attestationObject", attestationObj);
                    if (!TextUtils.isEmpty(id)) {
                        params.put("credentialId", id);
                    }
                    if (!TextUtils.isEmpty(clientExtensionJson)) {
                        params.put("clientExtensionJSON", clientExtensionJson);
                    }
                    if (!TextUtils.isEmpty(transports)) {
                        params.put("transports", transports);
                    }
                    LazMtopRequest request = LoginMtopRequestFactory.createRequest("mtop.arise.member.user.biometric.register", "1.0", params);
                    request.httpMethod = MethodEnum.POST;
                    // The server's answer goes to a BiometricRegisterListener that holds this
                    // model.
                    new LazMtopClient(request, mtopCallback).start();

                } else {
                    // An error response shows a warning toast and reports its error code name and
                    // message. Any other response type reports a generic failure. Both tell the
                    // stored callback, if set, "The Biometric Register Response Is Not Right".
                    if (response instanceof AuthenticatorErrorResponse) {
                        ToastBuilder toastBuilder = new ToastBuilder();
                        toastBuilder.setMessage(LazGlobal.application.getResources().getString(R.string.arise_open_biometric_failure));
                        toastBuilder.setIconResource(R.drawable.icon_warning_orange);
                        toastBuilder.build(LazGlobal.application).show(null);

                        LoginAnalytics.sendBiometricSdkResult(sourceType, "fail", "errorCode:" + ((AuthenticatorErrorResponse) response).getErrorCode().name() + " errorMessage:" + ((AuthenticatorErrorResponse) response).getErrorMessage(), isH5 ? "" : authScene);
                    } else {
                        LoginAnalytics.sendBiometricSdkResult(sourceType, "fail", "The Biometric Register Response Is Not Right", isH5 ? "" : authScene);
                    }
                    if (callback != null) {
                        callback.onSelected("The Biometric Register Response Is Not Right", false);
                    }
                }
            } else {
                // Missing or empty credential bytes are reported as a failure and passed to the
                // stored callback, if set.
                LoginAnalytics.sendBiometricSdkResult(sourceType, "fail", "Parse Fido2 Credential Data Is Null Or Empty", isH5 ? "" : authScene);
                if (callback != null) {
                    callback.onSelected("onActivityResult Parse Fido2 Credential Data Is Null Or Empty", false);
                }
            }
        }
    }

    /**
     * Static, so it needs no model or onCreate. It builds a plain LazMtopRequest rather than using
     * the request factory, and writes platform again with the same value.
     */
    public static void getPromotionExpression(LazAbsRemoteListener remoteListener) {
        JSONObject params = buildCommonParams();
        params.put("platform", "android");
        LazMtopRequest lazMtopRequest = new LazMtopRequest("mtop.arise.member.user.biz.getPromotionExpression", "1.0");
        lazMtopRequest.setRequestParams(params);
        lazMtopRequest.httpMethod = MethodEnum.POST;
        new LazMtopClient(lazMtopRequest, remoteListener).start();

    }

    /*
     * 生物识别登录
     */
    public final void loginByBiometric(BiometricLoginRequestParam param, AccountLoginCallback callback) {
        // The param's attestation object value is sent under authenticatorData. Each field is
        // added only when non-empty. Replies share AccountLoginRemoteListener, so a success writes
        // last login type 1. Unlike loginByAccount, no start event is raised before sending.
        String clientDataJson = param.getClientDataJSON();
        String attestationObjJson = param.getAttestationObject();
        String id = param.getCredentialId();
        String aurhSignature = param.getSignature();
        String userHandle = param.getUserHandle();
        final JSONObject params = buildCommonParams();
        params.put("platform", "android");
        if (!TextUtils.isEmpty(aurhSignature)) {
            params.put("signature", aurhSignature);
        }
        if (!TextUtils.isEmpty(id)) {
            params.put("credentialId", id);
        }
        if (!TextUtils.isEmpty(attestationObjJson)) {
            params.put("authenticatorData", attestationObjJson);
        }
        if (!TextUtils.isEmpty(clientDataJson)) {
            params.put("clientDataJSON", clientDataJson);
        }
        if (!TextUtils.isEmpty(userHandle)) {
            params.put("userHandle", userHandle);
        }
        LazUserMtopRequest request = new LazUserMtopRequest("mtop.arise.member.user.biometric.login", "1.0");
        request.setRequestParams(params);
        request.httpMethod = MethodEnum.POST;
        remoteSender.sendMtopRequest(request, new AccountLoginRemoteListener(callback));
    }

    /**
     * Static. It posts the caller's biometricScene with the common fields and hands the reply to
     * the caller's listener.
     */
    public static void getBiometricChallenge(String biometricScene, LazAbsRemoteListener remoteListener) {
        JSONObject params = buildCommonParams();
        params.put("platform", "android");
        params.put("biometricScene", biometricScene);
        LazMtopRequest request = LoginMtopRequestFactory.createRequest("mtop.arise.member.user.biometric.getChallenge", "1.0", params);
        request.httpMethod = MethodEnum.POST;
        new LazMtopClient(request, remoteListener).start();
    }

    /**
     * Sends only source and a platform of "app", with no common fields, then logs the request body
     * after starting it.
     */
    public static void queryBenefitDiscount(String nativePage, LazAbsRemoteListener listener) {
        JSONObject params = JsParams.create("source", nativePage, "platform", "app");
        LazMtopRequest lazMtopRequest = LoginMtopRequestFactory.createRequest("mtop.arise.biz.crm.benefit.discount.query", "1.0", params);
        new LazMtopClient(lazMtopRequest, listener).start();
        AppLogger.logInfo("LoginModel", "requestMtop---apiName:mtop.arise.biz.crm.benefit.discount.query---request data:" + params.toJSONString());
    }

    /**
     * Needs non-empty challenge, userId and userName in data. If any is missing, the failure is
     * reported to analytics and the callback, and no registration starts.
     */
    static void fidoRegister(LoginModel m, Activity context, JSONObject data, StatusCallback callback) {
        String challenge = data.getString("challenge");
        String userId = data.getString("userId");
        String fidoUserName = data.getString("userName");
        if (TextUtils.isEmpty(challenge) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(fidoUserName)) {
            LoginAnalytics.sendBiometricChangeResult(m.sourceType, "fail", "register", "", "Empty Challenge Or UserId Or UserName", m.isH5 ? "" : m.authScene);
            callback.onSelected("Empty Challenge Or UserId Or UserName", false);
            return;
        }

        // The change result is reported as a success, then an analytics event marks the start of
        // the biometric SDK step.
        LoginAnalytics.sendBiometricChangeResult(m.sourceType, "success", "register", "", "", m.isH5 ? "" : m.authScene);
        String source = m.isH5 ? "" : m.authScene;
        HashMap<String, String> utParams = LoginAnalytics.createUtParams();
        utParams.put("scene", m.sourceType);
        UTHitBuilders.UTHitBuilder utBuilder = new UTOriginalCustomHitBuilder("member_login", 19999,
                "/member.biometric_login.sdk_start", "", "", utParams);
        if (!TextUtils.isEmpty(source)) {
            utBuilder.setProperty("source", source);
        }
        UTAnalytics.getInstance().getDefaultTracker().send(utBuilder.build());

        FidoClient.getInstance();
        boolean isH5 = m.isH5;
        String authScene = m.authScene;
        // ES256 is listed before RS256. Under the WebAuthn standard, the order of credential
        // parameters states the relying party's preference.
        ArrayList<PublicKeyCredentialParameters> parameters = new ArrayList<>();
        try {
            PublicKeyCredentialType type = PublicKeyCredentialType.PUBLIC_KEY;
            parameters.add(new PublicKeyCredentialParameters(type.toString(),
                    COSEAlgorithmIdentifier.fromCoseValue(EC2Algorithm.ES256.getAlgoValue()).toCoseValue()));
            parameters.add(new PublicKeyCredentialParameters(type.toString(),
                    COSEAlgorithmIdentifier.fromCoseValue(RSAAlgorithm.RS256.getAlgoValue()).toCoseValue()));
        } catch (Exception e) {
            // A build failure is reported, and the callback receives the exception message, or
            // "Error" when the message is empty.
            MrvLogger.reportException("login", "FidoBiometricUtils.fidoBiometricRegister", e);
            LoginAnalytics.sendBiometricSdkResult(isH5 ? "h5" : "native", "fail", e.getMessage(), isH5 ? "" : authScene);
            callback.onSelected(TextUtils.isEmpty(e.getMessage()) ? "Error" : e.getMessage(), false);
        }
        // The challenge is decoded from base64url. The user id is the Base64 of userId's UTF-8
        // bytes, fidoUserName serves as both name and display name, and the authenticator is
        // restricted to platform attachment.
        PublicKeyCredentialCreationOptions options = new PublicKeyCredentialCreationOptions.Builder()
                .setChallenge(TbrestHelper.base64UrlToByteArray(challenge))
                .setRp(new PublicKeyCredentialRpEntity("www.shop.example", "www.shop.example", null))
                .setUser(new PublicKeyCredentialUserEntity(Base64.encode(userId.getBytes(StandardCharsets.UTF_8), 0),
                        fidoUserName, "", fidoUserName))
                .setAuthenticatorSelection(new AuthenticatorSelectionCriteria.Builder()
                        .setRequireResidentKey(Boolean.TRUE).setAttachment(Attachment.PLATFORM)
                        .setResidentKeyRequirement(ResidentKeyRequirement.RESIDENT_KEY_DISCOURAGED).build())
                .setParameters(parameters).build();
        // The registration Task gets listeners for success, cancel and failure; each receives the
        // callback, authScene and isH5, and the success listener also receives the activity.
        Task registerPendingIntent = Fido.getFido2ApiClient(context).getRegisterPendingIntent(options);
        registerPendingIntent.addOnSuccessListener(new FidoRegisterSuccessListener(context, isH5, authScene, callback));
        registerPendingIntent.addOnCanceledListener(new FidoCancelListener(callback, authScene, isH5));
        registerPendingIntent.addOnFailureListener(new FidoFailureListener(callback, authScene, isH5));
    }

    /* ------------ 公共接口 E ------------- */

    public final void handleLoginResponse(LoginAuthResponse response) {
        // A null response does nothing; the email sign-up listener relies on this when its reply
        // has no login data.
        if (response == null) {
            return;
        }
        JSONObject extInfoJson = response.getJsonObject();
        // hasBiometric, when present, is stored as given, and a value of "true" also sets the
        // biometric register result type. Any other value leaves an earlier true result type in
        // place. Example: "false" stores "false" and leaves the result type unchanged.
        if (extInfoJson != null && !extInfoJson.isEmpty() && extInfoJson.containsKey("hasBiometric")) {
            String hasBiometric = extInfoJson.getString("hasBiometric");
            if (TextUtils.equals("true", hasBiometric)) {
                LoginSPUtils.getInstance().setBiometricRegisterResultType(true);
            }
            LoginSPUtils.getInstance().setKeyHasBiometric(hasBiometric);
        }

        // Login info and cookies are stored before the session is registered with Mtop.
        response.storeLoginInfo();

        response.storeCookieList();

        String sessionId = response.sessionId;
        String userId = response.userId;
        Mtop mtopInstance = MtopProvider.getMtop();
        // If no Mtop instance is available, the session is not registered, and the rest of the
        // handling still runs.
        if (mtopInstance != null) {
            mtopInstance.registerSessionInfo(sessionId, userId);
        }

        UserInfo userInfo = response.user;
        // When the response has a user, it is stored, and the analytics account is updated with
        // the email and user id, each "" when empty. Then the one-click flag is recorded with
        // doRecord true, so every login with a user sends this extra request without a callback.
        if (userInfo != null) {
            userInfo.storeUserInfo();

            final String userName = TextUtils.isEmpty(userInfo.email) ? "" : userInfo.email;
            final String userId_ = TextUtils.isEmpty(userInfo.userId) ? "" : userInfo.userId;

            // 更新 ut 的账号
            UTAnalytics.getInstance().updateUserAccount(userName, userId_);

            // 标记一键登录
            recordOneClickFlag(true, "", false, null);
        }
    }

    /**
     * Sends doRecord as the string "true" or "false", and adds userId only when an account is
     * being deleted. The callback may be null on both paths.
     */
    public final void recordOneClickFlag(boolean isOpenOneClickLogin, final String userIdStr, final boolean isDeleteAccount, final ErrorCallback removeAccountCallback) {
        JSONObject params = buildCommonParams();
        params.put("doRecord", isOpenOneClickLogin + "");
        if (isDeleteAccount) { //删除账号
            params.put("userId", userIdStr);
        }
        LazUserMtopRequest request = new LazUserMtopRequest("mtop.arise.member.user.oneclick.flag.record.submit", "1.0");
        request.httpMethod = MethodEnum.POST;
        request.setRequestParams(params);
        remoteSender.sendMtopRequest(request, new LazUserRemoteListener() {
            @Override
            public void onResultSuccess(JSONObject result) {
                // Opening adds the current account's user id from the account provider, not
                // userIdStr. Closing removes userIdStr only when deleting or when userIdStr is
                // non-empty, and only if the biometric register result type is false. Example:
                // (false, "123", true, cb) with no biometric result removes "123" and then calls
                // cb.onSuccess().
                if (isOpenOneClickLogin) {
                    LoginSPUtils.getInstance().addUserId(LazAccountProvider.getInstance().getUserId());
                } else {
                    if ((isDeleteAccount
                            || !TextUtils.isEmpty(userIdStr))) {
                        boolean isOpenFpBefore = LoginSPUtils.getInstance().getBiometricRegisterResultType();
                        if (!isOpenFpBefore) {
                            LoginSPUtils.getInstance().removeUserId(userIdStr);
                        }
                    }
                }
                if (removeAccountCallback != null) {
                    removeAccountCallback.onSuccess();
                }
            }

            // A failure sends an analytics event with source "signIn" and passes the server's
            // retMsg to the callback, if one was given.
            @Override
            public void onResultError(MtopResponse response, String retMsg) {
                //埋点
                AppLogger.logInfo("LoginTracker", "sendCustomUt---eventName:/OneclickFlagRecordSubmitFailed");
                UTHitBuilders.UTHitBuilder utBuilder = new UTOriginalCustomHitBuilder("member_one_click_login", 19999,
                        "/OneclickFlagRecordSubmitFailed", "", "", LoginAnalytics.createUtParams());
                utBuilder.setProperty("source", "signIn");
                UTAnalytics.getInstance().getDefaultTracker().send(utBuilder.build());

                if (removeAccountCallback != null) {
                    removeAccountCallback.onError(response.getRetMsg());
                }
            }
        });

    }
}

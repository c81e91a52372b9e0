/*
 * Serves user-account and biometric-login actions that a web page calls through the JS bridge, and
 * answers them through the WVCallBackContext passed in. execute routes each action name to one
 * private handler. Those handlers read account state, open native login screens by deep link, or
 * call the login service's RestoreModel, and most of them also send tracking hits. The login,
 * popLogin, becomeLazadian and logout handlers register one LoginStateReceiver per plugin on the
 * local broadcast bus. That receiver turns later auth broadcasts into answers on whichever
 * callback was registered most recently, and onDestroy unregisters it.
 */
package com.zalnotra.android.lazadarocket.jsapi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.MutableContextWrapper;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.m_2;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.ha.fulltrace.a_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.core.network.LazUserRemoteListener;
import com.alvavia.android.login.remote.LazLoginService;
import com.alvavia.android.login.remote.model.RestoreModel;
import com.alvavia.android.login.user.model.callback.StatusCallback;
import com.alvavia.android.login.utils.FidoClient;
import com.alvavia.android.login.utils.LoginSPUtils;
import com.alvavia.android.login.widget.CloseBiometricBottomSheetDialog;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.device.DeviceIDTools;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.android.rocket.monitor.RocketAllLinkNodeMonitor;
import com.zalnotra.core.Config;
import com.zalnotra.core.crash.CrashReporter;
import com.zalnotra.nav.Dragon;
import com.ut.device.UTDevice;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class LazadaUserWVPlugin extends android.taobao.windvane.jsbridge.b_2 {
    
    private static final String TAG = "windvane.user";

    private static final String ACION_NAME_GET_USERINFO = "getUserInfo";
    private static final String ACION_NAME_LOGIN = "login";
    private static final String ACION_NAME_POP_LOGIN = "popLogin";
    private static final String ACION_NAME_BECOMELAZADIAN = "becomeLazadian";
    private static final String ACION_NAME_SEND_EMAIL = "sendEmail";
    private static final String ACION_NAME_SET_USERINFO = "setUserInfo";
    private static final String ACION_NAME_LOGOUT = "logout";

    /**
     * Alias of getUserInfo; execute sends both names to the same handler.
     */
    private static final String ACION_NAME_USER = "handlerUser";

    private static final String IS_LOGIN = "isLogin";
    private static final String NICK = "nick";
    private static final String USER_ID = "userId";
    private static final String DEVICE_ID = "deviceId";
    private static final String UTD_ID = "utdId";
    private static final String INSTALL_ID = "app_install_id";
    private static final String EMAIL = "email";
    private static final String PHONE = "phone";
    private static final String PHONE_PREFIX = "phone_prefix";
    private static final String AVATAR = "avatar";

    /**
     * Key that keep-alive answers carry so the page can tell an error, cancel or sign-out apart on
     * a callback that may fire more than once.
     */
    private static final String LOGIN_CALLBACK_TYPE = "loginCallbackType";
    private static final String LOGIN_CALLBACK_TYPE_CANCEL = "AUTH_CANCEL";
    private static final String LOGIN_CALLBACK_TYPE_ERROR = "AUTH_ERROR";
    private static final String LOGIN_CALLBACK_TYPE_SIGNOUT = "AUTH_SIGN_OUT";

    /**
     * Boolean flag the page may pass to login, popLogin, becomeLazadian and logout. Only the text
     * "true" (any case) turns it on, because it is read with Boolean.parseBoolean, so a missing
     * key or "1" leaves it off.
     */
    private static final String LOGIN_CALLBACK_KEEP_ALIVE = "keepAlive";

    /**
     * Remote-config namespace and key read by LoginStateReceiver on AUTH_ERROR. The value "true"
     * enables the keep-alive error answer, and the "" default parses to false.
     */
    public static final String ORANGE_NAME_SPACE = "domain_trusted";
    private static final String ORANGE_MODULE_ERROR_CALLBACK = "useNewErrorCallback";

    private static final String ACTION_AUTH_STARTED = "com.zalnotra.android.auth.AUTH_STARTED";
    private static final String ACTION_AUTH_ERROR = "com.zalnotra.android.auth.AUTH_ERROR";
    private static final String ACTION_AUTH_SUCCESS = "com.zalnotra.android.auth.AUTH_SUCCESS";
    private static final String ACTION_AUTH_SIGN_OUT = "com.zalnotra.android.auth.AUTH_SIGN_OUT";
    private static final String ACTION_AUTH_CANCEL = "com.zalnotra.android.auth.AUTH_CANCEL";

    private static final String LOGIN_BIOMETRIC_ABLE  = "loginBiometricAble";
    private static final String LOGIN_BIOMETRIC_OPENED = "loginBiometricOpened";
    private static final String LOGIN_BIOMETRIC_OPERATE = "loginBiometricOperate";
    private static final String RESULT = "result";
    private static final String ERROR = "error";
    private static final String OPERATE_TYPE = "operateType";
    private static final String SUCCESS = "success";
    private static final String FAIL_MSG = "failMsg";
    /**
     * Created lazily by regLoginEvent and shared by every login-related call on this plugin. It is
     * cleared both by onDestroy and by the receiver's own unregister.
     */
    private LoginStateReceiver loginBroadcastReceiver;

    /**
     * Static and shared by all plugin instances; it lists exactly the five auth actions that
     * LoginStateReceiver.onReceive distinguishes.
     */
    private static final IntentFilter INTENT_FILTER = new IntentFilter();
    static {
        INTENT_FILTER.addAction(ACTION_AUTH_STARTED);
        INTENT_FILTER.addAction(ACTION_AUTH_ERROR);
        INTENT_FILTER.addAction(ACTION_AUTH_SUCCESS);
        INTENT_FILTER.addAction(ACTION_AUTH_SIGN_OUT);
        INTENT_FILTER.addAction(ACTION_AUTH_CANCEL);
    }


    /**
     * Matches the action against fixed names. Each recognised action starts its handler and
     * returns true even when that handler answers later or fails; any other name returns false
     * with the callback untouched.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // Prefer the wrapped Activity as context when there is one
        if(mContext instanceof MutableContextWrapper && ((MutableContextWrapper) mContext).getBaseContext() instanceof Activity){
            // Later uses of mContext, such as deep-link navigation and the utdid lookup, then
            // receive the Activity itself rather than its wrapper.
            mContext = ((MutableContextWrapper) mContext).getBaseContext();
        }
        if (TextUtils.equals(action, ACION_NAME_USER) || TextUtils.equals(action, ACION_NAME_GET_USERINFO)) {
            getUserInfo(callback);
            return true;
        }
        if (TextUtils.equals(action, LOGIN_BIOMETRIC_OPENED)) {
            loginBiometricOpened(callback);
            return true;
        }if (TextUtils.equals(action, LOGIN_BIOMETRIC_ABLE)) {
            loginBiometricAble(callback);
            return true;
        }if (TextUtils.equals(action, LOGIN_BIOMETRIC_OPERATE)) {
            loginBiometricOperate(params,callback);
            return true;
        }if (TextUtils.equals(action, ACION_NAME_LOGIN)) {
            login(params, callback);
            return true;
        }if (TextUtils.equals(action, ACION_NAME_POP_LOGIN)) {
            popLogin(params, callback);
            return true;
        }if (TextUtils.equals(action, ACION_NAME_BECOMELAZADIAN)) {
            becomeLazadian(params, callback);
            return true;
        }if (TextUtils.equals(action, ACION_NAME_SEND_EMAIL)) {
            sendEmail(params, callback);
            return true;
        }if (TextUtils.equals(action, ACION_NAME_SET_USERINFO)) {
            setUserInfo(params, callback);
            return true;
        }
        if (TextUtils.equals(action, ACION_NAME_LOGOUT)) {
            logout(params, callback);
            return true;
        }
        return false;
    }

    /**
     * Asks FidoClient whether a platform authenticator is available and passes its toggle flag
     * back as the text "true" or "false" under RESULT. The same text is tracked.
     */
    private void loginBiometricAble(WVCallBackContext callback) {
        try {
            RestoreModel model = LazLoginService.getInstance().getRestoreModel();
            // Only onToggle produces an answer; onDone and onSelected ignore their calls.
            FidoClient.getInstance().checkPlatformAuthenticator(new StatusCallback() {
                @Override
                public void onToggle(boolean isShowPowerButton) {
                    m_2 result = new m_2();
                    result.b(RESULT,String.valueOf(isShowPowerButton));
                    callback.i(result);
                    sendLoginBiometricAbleTrack(String.valueOf(isShowPowerButton));
                }

                @Override
                public void onDone() {
                }

                @Override
                public void onSelected(String msg, boolean gotoLogin) {
                }
            });
        } catch (Exception e) {
            // A thrown exception is tracked as "false" before the callback gets the exception's
            // message, or no message when it is empty.
            sendLoginBiometricAbleTrack("false");
            callbackException(e,callback);
        }
    }

    /**
     * Queries the server-side biometric status through RestoreModel. The value under RESULT in the
     * response is passed to the page unchanged and tracked.
     */
    private void loginBiometricOpened(WVCallBackContext callback) {
        try {
            RestoreModel model = LazLoginService.getInstance().getRestoreModel();
            model.getBiometricStatus(new LazUserRemoteListener() {
                @Override
                public void onResultError(MtopResponse mtopResponse, String errorMsg) {
                    // The server's ret message reaches callback.e only when the response exists
                    // and the message is non-empty; the "false" track is sent in every error case.
                    if (mtopResponse != null && ! TextUtils.isEmpty(mtopResponse.getRetMsg())){
                        callback.e(mtopResponse.getRetMsg());
                    }
                    sendLoginBiometricOpenedTrack("false");
                }

                @Override
                public void onResultSuccess(JSONObject jsonObject) {
                    // A success response without a RESULT key sends neither an answer nor a track.
                    if (jsonObject != null && !jsonObject.isEmpty() && jsonObject.containsKey(RESULT)){
                        m_2 result = new m_2();
                        String value = jsonObject.getString(RESULT);
                        result.b(RESULT,value);
                        callback.i(result);
                        sendLoginBiometricOpenedTrack(value);
                    }
                }
            });
        } catch (Exception e) {
            sendLoginBiometricOpenedTrack("false");
            callbackException(e,callback);
        }

    }

    /**
     * Params are URL-decoded before JSON parsing, and operateType picks the branch. "open" starts
     * biometric registration, and "close" shows a confirmation sheet whose outcome decides the
     * answer. Any other value is only logged.
     */
    private void loginBiometricOperate(String params, WVCallBackContext callback) {
        try {
            if (TextUtils.isEmpty(params)) {
                callback.e("params==null");
                return;
            }
            JSONObject object = JSON.parseObject(URLDecoder.decode(params, "utf-8"));
            String operateType = object.getString(OPERATE_TYPE);
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG,"operateType -> " + operateType);
            if (TextUtils.equals(operateType,"open")){
                sendRegisterBiometricOperateBeginTrack();
                registerBiometricLogin(callback);
            }else if (TextUtils.equals(operateType,"close")){
                sendLoginBiometricOperateCloseBeginTrack();

                // The close sheet needs a live Activity taken from the callback's web view.
                // Without a callback, web view or usable Activity, nothing is shown and the page
                // gets no answer.
                if (callback == null){
                    return;
                }
                IWVWebView iWVWebView = callback.getWebview();
                if (iWVWebView == null){
                    return;
                }
                Context context = iWVWebView.getContext();
                if (context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()){
                    CloseBiometricBottomSheetDialog closeBiometricBottomSheetDialog = new CloseBiometricBottomSheetDialog(context);
                    closeBiometricBottomSheetDialog.setOnDismissListener(dialog -> {
                        // When the sheet has set isDeactivate, the flag is reset and the dismissal
                        // is not reported. Any other dismissal is reported as close with success
                        // "false" and error "cancel", and tracked as fail/cancel.
                        if (closeBiometricBottomSheetDialog.isDeactivate) {
                            closeBiometricBottomSheetDialog.isDeactivate = false;
                            return;
                        }
                        m_2 result = new m_2();
                        result.b(OPERATE_TYPE, "close");
                        result.b(SUCCESS, "false");
                        result.b(ERROR, "cancel");
                        callback.d(result);
                        sendLoginBiometricOperateCloseEndTrack("fail", "cancel");

                    });
                    // The sheet's close callback is what actually disables biometrics through
                    // closeBiometricOperate; that method sends its own answer.
                    closeBiometricBottomSheetDialog.setCloseCallback(() -> closeBiometricOperate(callback));
                    closeBiometricBottomSheetDialog.show();
                }
            }
        } catch (Exception e) {
            callbackException(e, callback);
        }
    }

    /**
     * Every tracking hit here uses page member_login and id 19999 through the same builder and
     * sender. Only the path and the parameter map differ between methods.
     */
    private void sendLoginBiometricAbleTrack(String isShowPowerButton) {
        Map<String,String> params = android.taobao.windvane.jsbridge.k_2.b(RESULT,isShowPowerButton);
        a_2.b(new UTOriginalCustomHitBuilder("member_login", 19999, "/member.biometric_login_js.able", "", "", params).build());
    }


    private void sendLoginBiometricOpenedTrack(String result) {
        Map<String,String> params = android.taobao.windvane.jsbridge.k_2.b(RESULT,result);
        a_2.b(new UTOriginalCustomHitBuilder("member_login", 19999, "/member.biometric_login_js.opened", "", "", params).build());
    }

    private void sendRegisterBiometricOperateBeginTrack() {
        Map<String,String> params = android.taobao.windvane.jsbridge.k_2.b(OPERATE_TYPE,"open");
        a_2.b(new UTOriginalCustomHitBuilder("member_login", 19999, "/member.biometric_login_js.login_biometric_operate_start", "", "", params).build());
    }

    /**
     * Shares its result path with the close variant; operateType "open" or "close" is what tells
     * the two apart. failMsg is added only when non-empty.
     */
    private void sendRegisterBiometricOperateEndTrack(String result,String failMsg) {
        Map<String,String> params = android.taobao.windvane.jsbridge.k_2.c(RESULT,result,OPERATE_TYPE,"open");
        if (!TextUtils.isEmpty(failMsg)){
            params.put(FAIL_MSG,failMsg);
        }
        a_2.b(new UTOriginalCustomHitBuilder("member_login", 19999, "/member.biometric_login_js.login_biometric_operate_result", "", "", params).build());
    }


    private void sendLoginBiometricOperateCloseBeginTrack() {
        Map<String,String> params = android.taobao.windvane.jsbridge.k_2.b(OPERATE_TYPE,"close");
        a_2.b(new UTOriginalCustomHitBuilder("member_login", 19999, "/member.biometric_login_js.login_biometric_operate_start", "", "", params).build());
    }

    /**
     * Same as the open variant but tagged operateType "close". An empty failMsg, as on success,
     * leaves the key out.
     */
    private void sendLoginBiometricOperateCloseEndTrack(String result,String failMsg) {
        Map<String,String> params = android.taobao.windvane.jsbridge.k_2.c(RESULT,result,OPERATE_TYPE,"close");
        if (!TextUtils.isEmpty(failMsg)){
            params.put(FAIL_MSG,failMsg);
        }
        a_2.b(new UTOriginalCustomHitBuilder("member_login", 19999, "/member.biometric_login_js.login_biometric_operate_result", "", "", params).build());
    }

    /**
     * Disables biometric login on the server. On success the locally stored registration flag is
     * set to false, so local state follows only a confirmed disable.
     */
    private void closeBiometricOperate(WVCallBackContext callback) {
        RestoreModel restoreModel =  LazLoginService.getInstance().getRestoreModel();
        restoreModel.disableBiometric(new LazUserRemoteListener(){
                @Override
                public void onResultError(MtopResponse mtopResponse, String s) {
                    m_2 result = new m_2();
                    result.b(OPERATE_TYPE,"close");
                    result.b(SUCCESS,"false");
                    // An empty server message becomes "netFail" for the page, while the track gets
                    // "" and so carries no failMsg. For example, s = null gives error "netFail"
                    // and a fail track without failMsg.
                    result.b(ERROR,TextUtils.isEmpty(s) ? "netFail" : s);
                    callback.d(result);
                    sendLoginBiometricOperateCloseEndTrack("fail",TextUtils.isEmpty(s) ? "" : s);
                }

                @Override
                public void onResultSuccess(JSONObject jsonObject) {
                    m_2 result = new m_2();
                    result.b(OPERATE_TYPE,"close");
                    result.b(SUCCESS,"true");
                    callback.i(result);
                    sendLoginBiometricOperateCloseEndTrack("success","");
                    LoginSPUtils.getInstance().setBiometricRegisterResultType(false);
                }
        });

    }

    /**
     * Runs registration only for a live Activity reached through the callback's web view.
     * Otherwise, or when registration throws, the page gets no answer.
     */
    private void registerBiometricLogin(WVCallBackContext context) {
        if (context != null) {
            try {
                IWVWebView iWVWebView = context.getWebview();
                if (iWVWebView != null) {
                    Context pluginContext = iWVWebView.getContext();
                    if (pluginContext instanceof Activity && ! ((Activity)pluginContext).isDestroyed() && ! ((Activity)pluginContext).isFinishing()){
                        RestoreModel restoreModel = LazLoginService.getInstance().getRestoreModel();
                        restoreModel.checkAndRegisterBiometric((Activity) pluginContext, true , "false", new StatusCallback(){
                            // b says whether registration succeeded, and s is passed along as the
                            // message. For example, b = false and s = "x" send operateType "open",
                            // success "false" and error "x", and track fail with failMsg "x". A
                            // success stores the registration flag as true before answering.
                            @Override
                            public void onSelected(String s, boolean b) {
                                if (b){
                                    LoginSPUtils.getInstance().setBiometricRegisterResultType(true);
                                    sendRegisterBiometricOperateEndTrack("success",s);
                                }else {
                                    sendRegisterBiometricOperateEndTrack("fail",s);
                                }
                                m_2 result = android.taobao.windvane.jsbridge.api.d_2.a(OPERATE_TYPE, "open");
                                result.b(SUCCESS, String.valueOf(b));
                                if (!b) {
                                    result.b(ERROR, s);
                                }
                                context.i(result);
                            }

                            @Override
                            public void onToggle(boolean isShowPowerButton) {
                            }

                            @Override
                            public void onDone() {
                            }
                        });
                    }
                }
            } catch (Exception e) {
            }

        }
    }



    /**
     * Builds one result from the account provider. isLogin is always present, and the profile
     * fields are added only when logged in. The login paths and LoginStateReceiver also call this
     * so that a completed login answers with the same payload.
     */
    private void getUserInfo(WVCallBackContext callback) {
        try{
            boolean isLogin = LazAccountProvider.getInstance().isLoggedIn();
            m_2 result = new m_2();
            if (isLogin) {
                String userId = LazAccountProvider.getInstance().getId();
                result.b(IS_LOGIN, "true");
                result.b(USER_ID, userId);
                result.b(NICK, LazAccountProvider.getInstance().getName());
                result.b(EMAIL, LazAccountProvider.getInstance().getEmail());
                result.b(PHONE, LazAccountProvider.getInstance().getPhone());
                result.b(PHONE_PREFIX, LazAccountProvider.getInstance().getPhonePrefix());
                result.b(AVATAR, LazAccountProvider.getInstance().getAvatar());
            } else {
                result.b(IS_LOGIN, "false");
            }

            // deviceId is added only when non-empty and app_install_id only when a default tracker
            // exists; utdId is always added.
            String deviceId = DeviceIDTools.getGoogleAdid();
            if (!TextUtils.isEmpty(deviceId)) {
                result.b(DEVICE_ID, deviceId);
            }
            UTTracker utTracker = UTAnalytics.getInstance().getDefaultTracker();
            if (utTracker != null) {
                result.b(INSTALL_ID, utTracker.getGlobalProperty("app_install_id"));
            }
            result.b(UTD_ID, UTDevice.getUtdid(mContext));
            callback.i(result);
        }catch (Throwable throwable){
            reportException("getUserInfo",throwable.getMessage());
            callback.c();
        }

    }

    /**
     * An already logged-in user gets the user info straight away and no login screen opens.
     * Otherwise a login deep link is built from the params, the screen is opened, and the receiver
     * is registered to answer when the login ends.
     */
    private void login(String breezeParams, WVCallBackContext callback) {
        try {
            if (LazAccountProvider.getInstance().isLoggedIn()) {
                getUserInfo(callback);
                return;
            }
            // Used as is when params are empty: the link always carries bizScene=WebContainer.
            String url = "zaldelio://native.m.zaldelio.com/login?bizScene=WebContainer";
            boolean keepAlive = false;
            JSONObject extraInfoJsonObject = null;
            if (! TextUtils.isEmpty(breezeParams)) {
                // Once params exist, the link starts without bizScene. A parse failure before the
                // bizScene branch leaves it that way, and the failure itself is ignored.
                url = "zaldelio://native.m.zaldelio.com/login";
                try {
                    String params = URLDecoder.decode(breezeParams, "utf-8");
                    JSONObject paramsObj = JSON.parseObject(params);
                    String bizScene = paramsObj.getString("bizScene");
                    extraInfoJsonObject = paramsObj.getJSONObject("loginExtraInfo");
                    String referral_session_id = paramsObj.getString("referral_session_id");

                    // For example, bizScene "X" and referral_session_id "r1" give the query
                    // ?bizScene=X&referral_session_id=r1. A missing bizScene falls back to
                    // WebContainer.
                    if (!TextUtils.isEmpty(bizScene)){
                        url = "zaldelio://native.m.zaldelio.com/login?bizScene=" + bizScene;
                    } else {
                        url = "zaldelio://native.m.zaldelio.com/login?bizScene=WebContainer";
                    }
                    if (!TextUtils.isEmpty(referral_session_id)){
                        url += "&referral_session_id=" + referral_session_id;
                    }
                    String keepAliveStr = paramsObj.getString(LOGIN_CALLBACK_KEEP_ALIVE);
                    keepAlive = Boolean.parseBoolean(keepAliveStr);
                } catch (Throwable throwable) {
                }
            }
            // When loginExtraInfo exists, spmd "bigcouponinstall" is added to it. The whole object
            // then goes to the login screen as the EXTRA_INFO string.
            if(extraInfoJsonObject != null){
                try {
                    extraInfoJsonObject.put("spmd","bigcouponinstall");
                    Dragon nav= Dragon.fromUrl(mContext, url);
                    nav.putString("EXTRA_INFO", extraInfoJsonObject.toString());
                    nav.start();

                }catch (Throwable throwable) {
                    // A navigation failure returns before regLoginEvent, so no receiver is bound
                    // to this callback.
                    reportException("login",throwable.getMessage());
                    callback.c();
                    return;
                }
            }else {
                try{
                    Dragon.fromUrl(mContext, url).start();
                } catch (Throwable throwable) {
                    reportException("login",throwable.getMessage());
                    callback.c();
                    return;
                }
            }

            regLoginEvent(callback, keepAlive);
        } catch (Throwable throwable) {
            reportException("login",throwable.getMessage());
            callback.c();
        }
    }
    
    /**
     * Params are parsed as JSON directly, without URL decoding, and parse errors are ignored. The
     * default quick-login link is then used and keepAlive stays false.
     */
    private void popLogin(String params, WVCallBackContext callback) {
        try {
            String url = "zaldelio://native.m.zaldelio.com/quick_login?quick_login_type=login";
            boolean keepAlive = false;
            if (! TextUtils.isEmpty(params)) {
                try {
                    JSONObject paramsObj = JSON.parseObject(params);
                    String email = paramsObj.getString("email");
                    if (!TextUtils.isEmpty(email)){
                        url += ("&email=" + email);
                    }
                    String fixEmailStr = paramsObj.getString("fixEmail");
                    // Only the exact text "1" adds fixEmail. For example, email "x" and fixEmail
                    // "1" append &email=x&fixEmail=1, while fixEmail "true" appends nothing.
                    String fixEmail = TextUtils.equals(fixEmailStr, "1") ? "1" : "";
                    if (!TextUtils.isEmpty(fixEmail)) {
                        url = url + ("&fixEmail=" + fixEmail);
                    }
                    keepAlive = Boolean.parseBoolean(paramsObj.getString(LOGIN_CALLBACK_KEEP_ALIVE));
                } catch (Throwable throwable) {
                }
            }
            Dragon.fromUrl(mContext, url).start();
            regLoginEvent(callback, keepAlive);
        } catch (Throwable throwable) {
            reportException("popLogin",throwable.getMessage());
            callback.c();
        }
    }

    /**
     * Both email and token are required, and each missing one is reported by its own message to
     * callback.e. The receiver is registered only after the screen has been started.
     */
    private void becomeLazadian(String params, WVCallBackContext callback) {
        try {
            if (TextUtils.isEmpty(params)) {
                callback.e("params==null");
                return;
            }
            JSONObject paramsObj = JSON.parseObject(params);
            String email = paramsObj.getString("email");
            String token = paramsObj.getString("token");
            String fixEmail = paramsObj.getString("fixEmail");
            // Normalised to "1" or "", and the fixEmail parameter is always appended. For example,
            // "yes" gives a trailing &fixEmail= with an empty value.
            fixEmail = TextUtils.equals(fixEmail, "1") ? "1" : "";
            if (TextUtils.isEmpty(email)) {
                callback.e("email==null");
                return;
            }
            if (TextUtils.isEmpty(token)) {
                callback.e("token==null");
                return;
            }

            String url = "zaldelio://native.m.zaldelio.com/quick_login?quick_login_type=becomeLazadian"
                    + "&email=" + email
                    + "&token=" + token
                    + "&fixEmail=" + fixEmail;
            Dragon.fromUrl(mContext, url).start();
            String keepAliveStr = paramsObj.getString(LOGIN_CALLBACK_KEEP_ALIVE);
            boolean keepAlive = Boolean.parseBoolean(keepAliveStr);
            regLoginEvent(callback, keepAlive);
        } catch (Throwable throwable) {
            reportException("becomeLazadian",throwable.getMessage());
            callback.c();
        }
    }

    /**
     * Unlike the login handlers, this registers no receiver. It calls callback.h right after
     * starting the sendEmail screen and does not wait for any result from it.
     */
    private void sendEmail(String params, WVCallBackContext callback) {
        try {
            if (TextUtils.isEmpty(params)) {
                callback.e("params==null");
                return;
            }
            JSONObject paramsObj = JSON.parseObject(URLDecoder.decode(params, "utf-8"));
            String email = paramsObj.getString("email");
            if (TextUtils.isEmpty(email)) {
                callback.e("email==null");
                return;
            }
            String url = "zaldelio://native.m.zaldelio.com/quick_login?quick_login_type=sendEmail&email=" + email;
            Dragon.fromUrl(mContext, url).start();
            callback.h();
        } catch (Throwable throwable) {
            reportException("sendEmail",throwable.getMessage());
            callback.c();
        }
    }

    /**
     * Applies an auth response sent by the page, only when MtopProvider has an instance. The whole
     * JSON object goes to handleAuthResponse once sessionId and userId are both non-empty.
     */
    private void setUserInfo(String params, WVCallBackContext callback) {
        try {
            if (com.alibaba.poplayer.utils.MtopProvider.getMtop() != null){
                if (params == null) {
                    callback.c();
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(params);
                // If either key is missing, the method returns without calling the callback. Keys
                // that are present but empty fall through to callback.c instead.
                if (! jsonObject.containsKey("sessionId") || ! jsonObject.containsKey("userId")){
                    return;
                }
                String sessionId = jsonObject.getString("sessionId");
                String userId = jsonObject.getString("userId");
                if (! TextUtils.isEmpty(sessionId) && ! TextUtils.isEmpty(userId)){
                    LazLoginService.getInstance().handleAuthResponse(jsonObject);
                    callback.h();
                    return;
                }
            } else {
                // In debug builds the thrown exception is caught by the outer catch, so it is
                // reported to the monitor and answered with c. Release builds report to
                // CrashReporter and then reach the c call below.
                if (Config.DEBUG) {
                    throw new NullPointerException("MtopAuthServiceImpl: mtop is null");
                }
                CrashReporter.reportException(LazGlobal.application,"MtopAuthServiceImpl: mtop is null",null,null,null,Collections.emptyMap());
            }

            callback.c();

        } catch (Throwable throwable) {
            reportException("setUserInfo",throwable.getMessage());
            callback.c();
        }
    }

    /**
     * A parse failure leaves keepAlive false; logout still runs.
     */
    private void logout(String params, WVCallBackContext callback) {
        boolean keepAlive = false;
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject paramsObj = JSON.parseObject(params);
                String keepAliveStr = paramsObj.getString(LOGIN_CALLBACK_KEEP_ALIVE);
                keepAlive = Boolean.parseBoolean(keepAliveStr);
            } catch (Throwable throwable) {
            }
        }
        // The receiver is registered before logout is called, so it is already in place for any
        // sign-out broadcast that logout sends.
        regLoginEvent(callback, keepAlive);
        LazLoginService.getInstance().logout();
    }

    /**
     * Registers with the application-wide LocalBroadcastManager only the first time. Later calls
     * just rebind plugin, callback and keepAlive on the same receiver, so only the latest caller's
     * callback hears later auth events.
     */
    private void regLoginEvent(WVCallBackContext callback, boolean keepAlive) {
        LoginStateReceiver loginBroadcastReceiver;
        if (this.loginBroadcastReceiver == null) {
            loginBroadcastReceiver = new LoginStateReceiver();
            loginBroadcastReceiver.setPlugin(this);
            loginBroadcastReceiver.setCallback(callback);
            this.loginBroadcastReceiver = loginBroadcastReceiver;

            LocalBroadcastManager.getInstance(LazGlobal.application).registerReceiver(loginBroadcastReceiver, INTENT_FILTER);
        } else {
            loginBroadcastReceiver = this.loginBroadcastReceiver;
            loginBroadcastReceiver.setPlugin(this);
            loginBroadcastReceiver.setCallback(callback);
        }
        loginBroadcastReceiver.setKeepAlive(keepAlive);
    }

    /**
     * An exception without a message reaches the page through c; otherwise its message goes to e.
     */
    private void callbackException(Exception e, WVCallBackContext callback) {
        if (TextUtils.isEmpty(e.getMessage())) {
            callback.c();
        } else {
            callback.e(e.getMessage());
        }
    }
    /**
     * Wraps the action name and message in a JSApiError tagged "LAWVUserInfo" and hands it to
     * d_2.a together with this plugin's web view.
     */
    private void reportException(String action,String msg){
        RocketAllLinkNodeMonitor.JSApiError jsApiError = new RocketAllLinkNodeMonitor.JSApiError("LAWVUserInfo",action,msg);
        android.taobao.windvane.extra.uc.d_2.a(mWebView, jsApiError, jsApiError);
    }

    /**
     * unregister already clears the field through the receiver's weak reference. The explicit null
     * below still covers a reference that has already been cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loginBroadcastReceiver != null) {
            loginBroadcastReceiver.unregister();
            loginBroadcastReceiver = null;
        }
    }

    /**
     * Static, so it holds no implicit reference to the plugin. The plugin is reached only through
     * a WeakReference, because the application-scoped LocalBroadcastManager keeps the receiver
     * after the web page is gone.
     */
    static final class LoginStateReceiver extends BroadcastReceiver {

        /**
         * Set on every regLoginEvent call. When true, results are sent through k with a
         * loginCallbackType so the page can tell the event kinds apart.
         */
        private boolean keepAlive = false;
        private WeakReference<LazadaUserWVPlugin> pluginRef;
        private WVCallBackContext callContext;

        /**
         * Maps each auth broadcast to an answer on the current callContext. Started is ignored.
         * Error, sign-out and cancel use k with a type when keep-alive applies, and success reuses
         * getUserInfo.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (TextUtils.equals(action, ACTION_AUTH_STARTED)) {
                // Nothing to report when authentication starts

            } else if (TextUtils.equals(action, ACTION_AUTH_ERROR)) {
                if (callContext != null) {
                    boolean enableNewCallback;
                    try {
                        // The remote switch is read when each error arrives. A read failure or a
                        // missing value turns the new error answer off.
                        String configStrValue = RemoteConfigSys.getInstance().getConfig(ORANGE_NAME_SPACE, ORANGE_MODULE_ERROR_CALLBACK, "").getValue();
                        enableNewCallback = Boolean.parseBoolean(configStrValue);
                    } catch (Throwable throwable) {
                        enableNewCallback = false;
                    }
                    // Both the remote switch and keepAlive must be on; otherwise the error is
                    // answered with a plain c call.
                    if (enableNewCallback && keepAlive) {
                        m_2 result = new m_2("HY_SUCCESS");
                        result.b("loginCallbackType", LOGIN_CALLBACK_TYPE_ERROR);
                        callContext.k(result.i());

                    } else {
                        callContext.c();
                    }
                }

            } else if (TextUtils.equals(action, ACTION_AUTH_SUCCESS)) {
                // Needs the plugin to be alive, because the answer is built by its getUserInfo.
                // Once the plugin has been collected, a successful login sends no answer.
                LazadaUserWVPlugin jsPlugin = pluginRef == null ? null : pluginRef.get();
                if (jsPlugin != null) {
                    jsPlugin.getUserInfo(callContext);
                }
            } else if (TextUtils.equals(action, ACTION_AUTH_SIGN_OUT)) {
                if (callContext != null) {
                    if (keepAlive) {
                        m_2 result = new m_2("HY_SUCCESS");
                        result.b("loginCallbackType", LOGIN_CALLBACK_TYPE_SIGNOUT);
                        callContext.k(result.i());
                    } else {
                        callContext.h();
                    }
                }
            } else if (TextUtils.equals(action, ACTION_AUTH_CANCEL)) {
                if (callContext != null) {
                    // Both paths carry success "false". Keep-alive adds loginCallbackType
                    // AUTH_CANCEL and sends through k; otherwise the result goes to i.
                    m_2 result = android.taobao.windvane.jsbridge.api.d_2.a("success", "false");
                    if (keepAlive) {
                        result.b("loginCallbackType", LOGIN_CALLBACK_TYPE_CANCEL);
                        callContext.k(result.i());
                    } else {
                        callContext.i(result);
                    }
                }
            }
        }

        public final void setKeepAlive(boolean keepAlive) {
            this.keepAlive = keepAlive;
        }

        /**
         * A null plugin clears the reference instead of wrapping null.
         */
        public final void setPlugin(LazadaUserWVPlugin jsPlugin) {
            if (jsPlugin == null) {
                pluginRef = null;
            } else {
                pluginRef = new WeakReference<>(jsPlugin);
            }
        }

        public final void setCallback(WVCallBackContext context) {
            this.callContext = context;
        }

        /**
         * Uses the same application context as registration, so the matching LocalBroadcastManager
         * instance drops this receiver. It then detaches itself from the plugin if the plugin is
         * still alive.
         */
        public final void unregister() {
            LocalBroadcastManager.getInstance(LazGlobal.application).unregisterReceiver(this);
            LazadaUserWVPlugin jsPlugin = pluginRef == null ? null : pluginRef.get();
            if (jsPlugin != null) {
                jsPlugin.loginBroadcastReceiver = null;
            }
        }
    }

}

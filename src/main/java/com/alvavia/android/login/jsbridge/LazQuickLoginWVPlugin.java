/*
 * Bridges one JavaScript action from a WindVane page: it logs a user in from a token the page
 * supplies, then opens reset-password for that account. smartLogin checks a remote switch, then an
 * empty parameter string, then the "action" field of the parsed JSON, and only then calls
 * loginByToken. Any throwable is logged and reported instead of escaping.
 */
package com.alvavia.android.login.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.api.d_2;
import android.taobao.windvane.jsbridge.b_2;
import android.taobao.windvane.jsbridge.m_2;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.user.model.LoginModel;
import com.alvavia.android.login.user.model.callback.NamedCallback;
import com.alvavia.android.login.user.router.LoginRouter;
import com.zalnotra.android.compat.wvweex.WxWvComponent;
import com.taobao.orange.OrangeConfig;

@WxWvComponent(bundleName = "lazandroid_login", key = "LAWVSmartLoginHandler")
public class LazQuickLoginWVPlugin extends b_2 {
    private static final String ACTION_UPDATE = "testAccountSsoLoginLZD";
    private static final String LIMIT_KEY = "action";
    private static final String LIMIT_VALUE = "testAccountSso";
    private static final String TAG = "LazQuickLoginWVPlugin";
    public static final String LOGIN_ORANGE_NAMESPACE = "laz_login_revmap";
    private static final String KEY_USE_SCANQR_QUICK_LOGIN = "scan_qr_quick_login";

    @Override
    protected boolean execute(String action, final String params, final WVCallBackContext wvCallBackContext) {
        if (TextUtils.equals(ACTION_UPDATE, action)) {
            smartLogin(params, wvCallBackContext);
            return true;
        } else {
            return false;
        }
    }

    private void smartLogin(String param, final WVCallBackContext callContext) {
        try {
            // Each guard logs a message, passes the same message to the callback context and ends
            // the call.
            if (!useScanQrQuickLogin()) {
                a_2.c(TAG, "close windvane");
                callContext.e("close windvane");
                return;
            }

            if (TextUtils.isEmpty(param)) {
                a_2.c(TAG, "params is empty");
                callContext.e("params is empty");
                return;
            }

            JSONObject params = JSON.parseObject(param);
            // A missing key yields null, which fails the comparison; a non-string value makes the
            // cast throw and lands in the catch below.
            String actionStr = (String) params.get(LIMIT_KEY);
            if (!TextUtils.equals(actionStr, LIMIT_VALUE)) {
                a_2.c(TAG, "invalid action");
                callContext.e("invalid action");
                return;
            }

            LoginModel model = new LoginModel();
            model.onCreate(getContext());
            model.loginByToken(params, new NamedCallback("login") {
                @Override
                public final void onResult(String accountId) {
                    // Uses the account ID from the token login to open reset-password, with an
                    // empty first argument and false as the last.
                    LoginRouter loginRouter = new LoginRouter();
                    loginRouter.onCreate(LazQuickLoginWVPlugin.this.getContext());
                    loginRouter.openResetPassword("", accountId, false);
                    if (callContext != null) {
                        m_2 m2 = d_2.a("statue", "modifyPassword");
                        callContext.d(m2);
                    }
                }

                @Override
                public final void onFailed(String errorCode, String errorMsg) {
                    if (callContext != null) {
                        callContext.c();
                    }
                }

                @Override
                public final void onSuccess(JSONObject data) {
                    if (callContext != null) {
                        callContext.h();
                    }
                }
            });
        } catch (Throwable t) {
            // The prefixed message is logged only when the throwable has a message, but every
            // throwable is reported.
            if (!TextUtils.isEmpty(t.getMessage())) {
                LoginJsUtils.logThrowable(t, com.ali.ha.fulltrace.a_2.a("LazQuickLoginWVPlugin smartLogin exception:"), TAG);
            }
            MrvLogger.reportException("login", "LazQuickLoginWVPlugin.smartLogin", t);
        }
    }


    /**
     * Defaults to "true" when unset. Boolean.parseBoolean treats anything but a case-insensitive
     * "true" as false, and a config lookup that throws also yields false.
     */
    public static boolean useScanQrQuickLogin() {

        try {
            String useScanQrQuickLogin = OrangeConfig.getInstance().getConfig(LOGIN_ORANGE_NAMESPACE, KEY_USE_SCANQR_QUICK_LOGIN, "true");
            return Boolean.parseBoolean(useScanQrQuickLogin);

        } catch (Throwable t) {
            MrvLogger.reportException("login", "LazQuickLoginWVPlugin.useScanQrQuickLogin", t);
        }

        return false;
    }
}

/*
 * Answers user bridge calls from the account provider's instance and never reads the params.
 * isLogin always succeeds with a boolean.
 */
package com.zalnotra.android.rocket.pha.ui.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.rocket.pha.core.IDataCallback;

/**
 * The "user" module: "isLogin" answers {"isLogin": bool}; "getUserInfo" answers the logged-in
 * user's id, name and avatar, or an error when nobody is logged in.
 */
final class UserHandler implements JsHandler {
    @Override
    public void handle(Context context, IWVWebView webView, String methodName, String params, IDataCallback<String> callback) {
        LazAccountProvider account = LazAccountProvider.getInstance();
        JSONObject result = new JSONObject();
        if ("isLogin".equals(methodName)) {
            result.put("isLogin", account.isLoggedIn());
            callback.onSuccess(result.toJSONString());
        } else if ("getUserInfo".equals(methodName)) {
            // The login check comes first, so a logged-out user gets an error rather than an
            // object with empty fields.
            if (!account.isLoggedIn()) {
                callback.onError("not login");
                return;
            }
            // The keys userId, nick and avatar carry the account's id, name and avatar.
            result.put("userId", account.getId());
            result.put("nick", account.getName());
            result.put("avatar", account.getAvatar());
            callback.onSuccess(result.toJSONString());
        } else {
            callback.onError("method: " + methodName + " not exists");
        }
    }
}

/*
 * Login callback named "login" whose success, failure and result hooks are all empty. Token login
 * after secondary verification therefore has no UI reaction to its outcome.
 */
package com.alvavia.android.login.user.presenter.one_click_login;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.user.model.callback.NamedCallback;

final class DefaultLoginCallback extends NamedCallback {

    DefaultLoginCallback() {
        super("login");
    }

    @Override
    public void onSuccess(JSONObject data) {
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
    }

    @Override
    public void onResult(String result) {
    }
}

/*
 * Turns the result of the user-fetch request made for LoginModel into a SimpleCallback outcome. A
 * non-empty body is stored as UserInfo and reported as success. An error response ends the Mtop
 * session first and then reports failure. The callback is optional, and every path checks it for
 * null before calling it.
 */
package com.alvavia.android.login.user.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.utils.MtopProvider;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.core.network.LazUserRemoteListener;
import com.alvavia.android.login.user.model.callback.SimpleCallback;
import com.alvavia.android.login.user.model.entity.UserInfo;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * Listener for fetching the user. Failure logs the Mtop session out before telling the callback.
 */
class GetUserListener extends LazUserRemoteListener {
    /**
     * Gets exactly one of onSuccess or onFailed for each response callback; when it is null,
     * results are dropped without any report.
     */
    final SimpleCallback callback;
    final LoginModel loginModel;

    GetUserListener(LoginModel loginModel, SimpleCallback simpleCallback) {
        this.loginModel = loginModel;
        this.callback = simpleCallback;
    }

    @Override
    public void onResultError(MtopResponse mtopResponse, String retCode) {
        // If the provider returns null, the logout is skipped and the callback still fires.
        Mtop mtop = MtopProvider.getMtop();
        if (mtop != null) {
            // The logout comes before the callback, so anything onFailed does already runs against
            // a logged-out session.
            mtop.logout();
        }
        if (this.callback != null) {
            mtopResponse.getRetMsg();
            this.callback.onFailed();
        }
    }

    @Override
    public void onResultSuccess(JSONObject jsonObject) {
        // A null or empty body is reported to the callback as a failure.
        if (jsonObject != null && !jsonObject.isEmpty()) {
            try {
                // A failure while storing user info is reported, not thrown, and onSuccess still
                // runs afterwards.
                new UserInfo(jsonObject).storeUserInfo();
            } catch (Exception e) {
                // The exception is reported under these module and method labels, and then the
                // success path goes on.
                MrvLogger.reportException("login", "LoginModel.getUser", e);
            }
            if (this.callback != null) {
                this.callback.onSuccess();
            }
        } else if (this.callback != null) {
            this.callback.onFailed();
        }
    }
}

/*
 * Handles the reply to the REGISTER biometric challenge request. An error is recorded in analytics
 * and reported to the status callback as a failure. A missing or empty challenge is handled the
 * same way. A non-empty challenge is passed to LoginModel.fidoRegister with the activity and
 * callback to continue registration.
 */
package com.alvavia.android.login.user.model;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.tracker.LoginAnalytics;
import com.alvavia.android.login.user.model.callback.StatusCallback;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;

import mtopsdk.mtop.domain.MtopResponse;

class FidoRegisterListener extends LazAbsRemoteListener {
    final BiometricRegisterCallback parent;
    final Activity activity;
    final StatusCallback callback;
    final boolean isFromAccountInformationH5;

    FidoRegisterListener(BiometricRegisterCallback parent, Activity activity, StatusCallback statusCallback, boolean isFromAccountInformationH5) {
        this.parent = parent;
        this.activity = activity;
        this.callback = statusCallback;
        this.isFromAccountInformationH5 = isFromAccountInformationH5;
    }

    @Override
    public void onResultError(MtopResponse mtopResponse, String retCode) {
        // The auth scene is sent empty when the flow came from the account-information H5 page.
        LoginAnalytics.sendBiometricChangeResult(this.parent.loginModel.sourceType, "fail", "register", retCode, mtopResponse.getRetMsg(), this.isFromAccountInformationH5 ? "" : this.parent.loginModel.authScene);
        StatusCallback statusCallback = this.callback;
        // A null or empty retCode is replaced, so the callback always gets a reason: "" becomes
        // NetFailed.
        if (TextUtils.isEmpty(retCode)) {
            retCode = "NetFailed";
        }
        statusCallback.onSelected(retCode, false);
    }

    @Override
    public void onResultSuccess(JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.isEmpty()) {
            // This path always sends the login model's auth scene, even when the flow came from
            // H5.
            LoginAnalytics.sendBiometricChangeResult(this.parent.loginModel.sourceType, "fail", "register", "", "Empty Challenge Json Data", this.parent.loginModel.authScene);
            this.callback.onSelected("Challenge JSON Is Empty", false);
            return;
        }
        LoginModel.fidoRegister(this.parent.loginModel, this.activity, jsonObject, this.callback);
    }
}

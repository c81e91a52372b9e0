/*
 * Each response ends in exactly one analytics event. Every failure path sends "fail" and, when
 * loginModel.callback is set, calls onSelected with false; the one success path sends "success",
 * shows the result sheet and stores the registered flag. Nothing here checks loginModel itself, so
 * it must be non-null when a result arrives.
 */
package com.alvavia.android.login.user.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.tracker.LoginAnalytics;
import com.alvavia.android.login.user.model.callback.StatusCallback;
import com.alvavia.android.login.utils.BiometricUtils;
import com.alvavia.android.login.utils.LoginSPUtils;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.design.toast.ToastBuilder;
import com.zaldelio.android.R;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Handles the biometric registration response. It reports the result to analytics and tells
 * loginModel.callback when one is present.
 */
class BiometricRegisterListener extends LazAbsRemoteListener {
    final LoginModel loginModel;

    BiometricRegisterListener(LoginModel loginModel) {
        this.loginModel = loginModel;
    }

    @Override
    public void onResultError(MtopResponse mtopResponse, String retCode) {
        ToastBuilder toastBuilder = new ToastBuilder();
        // On error, a failure toast is always shown, even when no callback is set.
        toastBuilder.setMessage(LazGlobal.application.getResources().getString(R.string.arise_open_biometric_failure));
        toastBuilder.setIconResource(R.drawable.icon_warning_orange);
        toastBuilder.build(LazGlobal.application).show(null);
        // For H5 flows the auth scene is sent as empty.
        LoginAnalytics.sendBiometricRegisterResult(this.loginModel.sourceType, "fail", retCode, mtopResponse.getRetMsg(), this.loginModel.isH5 ? "" : this.loginModel.authScene);
        if (this.loginModel.callback != null) {
            StatusCallback statusCallback = this.loginModel.callback;
            // An empty return code is replaced with "NetFailed" so the callback always receives a
            // non-empty code.
            if (TextUtils.isEmpty(retCode)) {
                retCode = "NetFailed";
            }
            // Every failure path passes false here; on success the callback is only handed on to
            // the result dialog.
            statusCallback.onSelected(retCode, false);
        }
    }

    @Override
    public void onResultSuccess(JSONObject jsonObject) {
        // A null or empty body counts as failure and is reported to the callback as "NetFailed".
        if (jsonObject == null || jsonObject.isEmpty()) {
            LoginAnalytics.sendBiometricRegisterResult(this.loginModel.sourceType, "fail", "", "Biometric Register Empty Json Data", this.loginModel.isH5 ? "" : this.loginModel.authScene);
            if (this.loginModel.callback != null) {
                this.loginModel.callback.onSelected("NetFailed", false);
            }
        } else if (TextUtils.equals("true", jsonObject.getString("result"))) {
            LoginAnalytics.sendBiometricRegisterResult(this.loginModel.sourceType, "success", "", "", this.loginModel.isH5 ? "" : this.loginModel.authScene);
            // On success the callback is not called directly. It is passed to the result dialog,
            // which may hold it even when it is null.
            BiometricUtils.getInstance().showBiometricRegisterResultBottomSheetDialog(this.loginModel.activity, this.loginModel.isH5, this.loginModel.callback);
            // Records the successful registration only after the dialog is shown.
            LoginSPUtils.getInstance().setBiometricRegisterResultType(true);
        } else {
            // Same "fail" event as the empty-body case but with its own message, so the two can be
            // told apart in the reports; the callback still receives only "NetFailed".
            LoginAnalytics.sendBiometricRegisterResult(this.loginModel.sourceType, "fail", "", "Biometric Register API The Result is false", this.loginModel.isH5 ? "" : this.loginModel.authScene);
            if (this.loginModel.callback != null) {
                this.loginModel.callback.onSelected("NetFailed", false);
            }
        }
    }
}

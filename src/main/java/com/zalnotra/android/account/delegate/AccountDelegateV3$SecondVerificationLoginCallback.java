package com.zalnotra.android.account.delegate;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.user.model.callback.NamedCallback;

/**
 * Only logs the outcome of the second-verification token login; no branch changes state or
 * navigates.
 */
final class AccountDelegateV3$SecondVerificationLoginCallback extends NamedCallback {

    AccountDelegateV3$SecondVerificationLoginCallback() {
        // The callback registers under the name "login".
        super("login");
    }

    @Override
    public final void onResult(String result) {
        MrvLogger.logInfo("AccountDelegateV3", "doSecondVerificationTokenLogin---forwardModifyPassword:");
    }

    @Override
    public final void onFailed(String errorCode, String errorMsg) {
        MrvLogger.logInfo("AccountDelegateV3", "doSecondVerificationTokenLogin---onFailed:" + errorMsg);
    }

    @Override
    public final void onSuccess(JSONObject jsonObject) {
        MrvLogger.logInfo("AccountDelegateV3", "doSecondVerificationTokenLogin---onSuccess:" + jsonObject);
    }
}

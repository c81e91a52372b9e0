package com.zalnotra.android.account.delegate;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;

import mtopsdk.mtop.domain.MtopResponse;

class AccountDelegateV3$6 extends LazAbsRemoteListener {

    final AccountDelegateV3 delegate;

    AccountDelegateV3$6(AccountDelegateV3 delegate) {
        super();
        this.delegate = delegate;
    }

    @Override
    public void onResultError(MtopResponse mtopResponse, String errorMsg) {
        MrvLogger.logInfo("AccountDelegateV3", "canAutoLoginByGoogle---onResultError:" + errorMsg + "---mtopResponse:" + mtopResponse);
    }

    @Override
    public void onResultSuccess(JSONObject jsonObject) {
        MrvLogger.logInfo("AccountDelegateV3", "canAutoLoginByGoogle---onResultSuccess:" + jsonObject);
        // Auto login runs only when "result" is present and true. A missing key, a false value or
        // a null reply only gets logged.
        if (jsonObject != null && jsonObject.containsKey("result") && jsonObject.getBoolean("result")) {
            AccountDelegateV3.autoLoginByGoogle(delegate);
        }
    }
}

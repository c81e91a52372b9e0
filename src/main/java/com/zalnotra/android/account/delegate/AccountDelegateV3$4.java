package com.zalnotra.android.account.delegate;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.myaccount.eventhandler.MyAccountEventHandler;

import java.util.Objects;

import mtopsdk.mtop.domain.MtopResponse;

class AccountDelegateV3$4 extends LazAbsRemoteListener {

    final AccountDelegateV3 delegate;

    AccountDelegateV3$4(AccountDelegateV3 delegate) {
        super();
        this.delegate = delegate;
    }

    /**
     * Only reads the return message and discards it; an error changes no state.
     */
    @Override
    public void onResultError(MtopResponse mtopResponse, String errorMsg) {
        if (mtopResponse != null) {
            mtopResponse.getRetMsg();
        }
    }

    /**
     * A successful reply clears the static notificationSettingsOpened flag on the event handler,
     * whatever the payload holds.
     */
    @Override
    public void onResultSuccess(JSONObject jsonObject) {
        Objects.toString(jsonObject);
        MyAccountEventHandler.notificationSettingsOpened = false;
    }
}

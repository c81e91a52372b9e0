package com.zalnotra.android.account.delegate;

import android.taobao.windvane.extra.jsbridge.b_2;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.core.network.LazUserRemoteListener;
import com.zalnotra.android.common.LazGlobal;

import mtopsdk.mtop.domain.MtopResponse;

class AccountDelegateV3$9 extends LazUserRemoteListener {

    final AccountDelegateV3 delegate;

    AccountDelegateV3$9(AccountDelegateV3 delegate) {
        super();
        this.delegate = delegate;
    }

    /**
     * mtopResponse is dereferenced without a check here, so this path assumes the network layer
     * always passes a response.
     */
    @Override
    public void onResultError(MtopResponse mtopResponse, String errorCode) {
        b_2.x(LazGlobal.application, mtopResponse.getRetMsg());
        MrvLogger.logDebug("AccountDelegateV3", "request update user profile failed errorCode:" + errorCode + " errorMsg:" + mtopResponse.getRetMsg());
    }

    /**
     * Order matters: the private step runs first, then the avatar dialog is handed to the
     * chameleon, and the page reloads last so it shows the updated profile.
     */
    @Override
    public void onResultSuccess(JSONObject jsonObject) {
        AccountDelegateV3.access$3900(delegate);
        delegate.getChameleon().j(delegate.getAvatarDialog());
        delegate.onRefresh();
    }
}

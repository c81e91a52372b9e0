/*
 * Handles the server reply to the auto Google login query sent by tryAutoGoogleLogin. Only a reply
 * whose result field is true starts the presenter's social sign-in flow, and error replies do
 * nothing.
 */
package com.alvavia.android.login.user.presenter.one_click_login;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;

import mtopsdk.mtop.domain.MtopResponse;

class AutoGoogleLoginListener extends LazAbsRemoteListener {

    AutoGoogleLoginListener(OneClickLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResultSuccess(JSONObject result) {
        // A null body, a missing result key or a false value leaves the flow unstarted.
        if (result != null && result.containsKey("result")
                && result.getBoolean("result"))
            presenter.startAuthFlow();
    }

    @Override
    public void onResultError(MtopResponse mtopResponse, String errorMsg) {
    }

    final OneClickLoginPresenter presenter;
}

/*
 * Turns the server's answer about login page types into the helper's popStrategy and opens the
 * login page from the helper's activity. Success and error both overwrite helper.popStrategy, so a
 * strategy from an earlier query never outlives a newer answer.
 */
package com.alvavia.android.compat.login;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.entity.OmLoginPopStrategy;
import com.alvavia.android.compat.utils.MrvLogger;
import com.google.gson.Gson;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.nav.Dragon;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Answer of the login page type query: the login types to offer, in order, become the helper's
 * pop strategy, and the login page opens when there is at least one.
 */
final class LoginPageTypeListener extends LazAbsRemoteListener {
    final MrvLoginHelper helper;

    LoginPageTypeListener(MrvLoginHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onResultSuccess(JSONObject data) {
        OmLoginPopStrategy strategy = null;
        // The fastjson object is re-serialized to a string so Gson can map it. A parse failure is
        // reported and leaves strategy null.
        try {
            strategy = data == null ? null : new Gson().fromJson(data.toJSONString(), OmLoginPopStrategy.class);
        } catch (Exception e) {
            MrvLogger.reportException("arise_compat", "MrvLoginHelper.loginPageType", e);
        }
        // This is assigned even when null, which clears any earlier strategy.
        helper.popStrategy = strategy;
        MrvLogger.logInfo("MrvLoginHelper", "loginPageType: " + strategy);
        // Nothing opens when the list is null or empty or the activity is gone, and no callback
        // result is sent in those cases.
        if (strategy != null && strategy.getLoginTypeList() != null && !strategy.getLoginTypeList().isEmpty()
                && helper.activity != null) {
            Dragon.fromUrl(helper.activity, "zaldelio://native.m.zaldelio.com/login").start();
        }
    }

    @Override
    public void onResultError(MtopResponse mtopResponse, String errTag) {
        // An error only clears the strategy: no page opens and sendCallBackResult is not called.
        helper.popStrategy = null;
        MrvLogger.logInfo("MrvLoginHelper", "loginPageType error: " + errTag);
    }
}

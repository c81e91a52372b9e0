/*
 * Sends one batch of account queries over the network. The API name is looked up under the key
 * get_account_api_key, and the queries are serialized with fastjson into a QueryAccountRequest.
 * The request map goes out through the CallbackRegistry callback 1, with a QueryResponseHandler
 * that turns the reply into the listener's onSuccess or onFailure.
 */
package com.taobao.message.profile.remote.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.motu.tbrest.utils.e_2;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.network.CallbackRegistry;
import com.taobao.message.profile.remote.ProfileRemoteInterface;

import java.util.ArrayList;

public final class AccountRemoteImpl implements ProfileRemoteInterface {
    @Override
    public final void queryAccounts(@NonNull ArrayList queries, @NonNull GetResultListener listener, CallContext context) {
        String apiName = (String)com.google.android.gms.internal.icing.a_2.b("get_account_api_key");
        // Without an API name, the listener gets failure code "-1", unless e_2.v() is true, in
        // which case it throws instead.
        if (TextUtils.isEmpty(apiName)) {
            if (e_2.v()) {
                throw new IllegalStateException("getAccount api not registered");
            }

            listener.onFailure(context, "-1", "getAccount api not registered");
            return;
        }

        QueryAccountRequest request = new QueryAccountRequest();
        request.setAPI_NAME(apiName);
        request.setUserAccountQueryJSONString(JSON.toJSONString(queries));
        CallbackRegistry.getInstance().getCallback(1).sendRequest(request.toMap(), new QueryResponseHandler(listener, context));
    }
}

/*
 * Turns a raw network reply into a GetResultListener call. Only code 200 with a non-empty
 * "responseData" string counts as success, and that string is parsed as QueryAccountData to get
 * its account list. Other codes fail with the code as text; a 200 with an empty map or empty
 * string fails with "-1".
 */
package com.taobao.message.profile.remote.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.network.MainThreadResultListener;
import com.taobao.message.profile.datasource.dataobject.Account;
import com.taobao.message.profile.remote.QueryAccountData;

import java.util.List;
import java.util.Map;

final class QueryResponseHandler implements MainThreadResultListener {
    final GetResultListener listener;
    final CallContext context;

    @Override
    public final void onResult(int code, Map<String, Object> data) {
        if (200 == code) {
            if (data != null && !data.isEmpty()) {
                String responseData = (String)data.get("responseData");
                if (!TextUtils.isEmpty(responseData)) {
                    List<Account> result = null;

                    try {
                        // A parse error gives onSuccess with a null list, which AccountQueryTask
                        // counts as a finished batch with nothing to cache.
                        result = JSON.parseObject(responseData, QueryAccountData.class).getResult();
                    } catch (Exception e) {
                        // an unparsable response is passed on as a null result
                    }

                    this.listener.onSuccess(result, this.context);
                    return;
                }
            }

            this.listener.onFailure(this.context, "-1", "resultInfo is empty or dataJson is empty");
        } else {
            // The HTTP-style code is passed on as the error code, for example "500".
            this.listener.onFailure(this.context, String.valueOf(code), "network return failed");
        }

    }

    QueryResponseHandler(GetResultListener listener, CallContext context) {
        this.listener = listener;
        this.context = context;
    }
}

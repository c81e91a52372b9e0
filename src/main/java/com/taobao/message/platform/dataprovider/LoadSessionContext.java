/*
 * Callback for the node-code lookup that refresh starts. On success it posts a LoadSessionListTask
 * with the returned Code to the provider's UI executor. On failure it forwards the error to the
 * caller's listener when there is one, and passes the error and request id to d_2.h.
 */
package com.taobao.message.platform.dataprovider;

import android.text.TextUtils;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;

final class LoadSessionContext implements GetResultListener<Code, Void> {

    final GetResultListener listener;

    final CallContext context;

    final NodeDataProvider dataProvider;
    final String requestId;

    LoadSessionContext(NodeDataProvider provider, GetResultListener listener, CallContext context, String requestId) {
        this.dataProvider = provider;
        this.listener = listener;
        this.context = context;
        this.requestId = requestId;
    }

    @Override
    public final void onSuccess(Code code, Void data) {
        dataProvider.uiExecutor.post(new LoadSessionListTask(this, code));
    }

    @Override
    public final void onFailure(Void data, String errorCode, String errorMessage) {
        if (listener != null) {
            listener.onFailure(data, errorCode, errorMessage);
        }
        // This call runs even when listener is null, and a null or empty errorMessage is replaced
        // by "getNodeFail".
        com.taobao.android.dinamic.d_2.h("constant_load_conversation",
                errorCode,
                TextUtils.isEmpty(errorMessage) ? "getNodeFail" : errorMessage,
                requestId, false);
    }
}

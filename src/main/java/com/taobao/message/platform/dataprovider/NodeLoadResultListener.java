package com.taobao.message.platform.dataprovider;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.listener.GetResultListener;

/**
 * Reports the outcome of resolving the provider's node code to the caller, without the code.
 */
final class NodeLoadResultListener implements GetResultListener<Code, Void> {
    final NodeDataProvider provider;
    final GetResultListener<Void, Void> listener;

    NodeLoadResultListener(NodeDataProvider provider, GetResultListener<Void, Void> listener) {
        this.provider = provider;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Code result, Void data) {
        if (listener != null) {
            // The resolved code is dropped; the caller learns only that resolving succeeded.
            listener.onSuccess(null, null);
        }
    }

    @Override
    public final void onFailure(Void data, String errorCode, String errorMsg) {
        android.taobao.windvane.util.d_2.e("NodeDataProvider", errorCode, errorMsg);
        if (listener != null) {
            // The caller gets null data, whatever data came with the failure.
            listener.onFailure(null, errorCode, errorMsg);
        }
    }
}

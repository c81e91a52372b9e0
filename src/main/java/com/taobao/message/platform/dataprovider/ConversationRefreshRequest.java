/*
 * Receives the result of a conversation refresh. Success posts a RefreshTask carrying the returned
 * Code to the provider's uiExecutor. Failure calls clearLoading on the provider and forwards the
 * error to the listener if one was given.
 */
package com.taobao.message.platform.dataprovider;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.listener.GetResultListener;

final class ConversationRefreshRequest implements GetResultListener<Code, Void>{
    final NodeDataProvider provider;
    final GetResultListener listener;

    @Override
    public final void onSuccess(Code result, Void data) {
        provider.uiExecutor.post(new RefreshTask(this, result));
    }

    @Override
    public final void onFailure(Void data, String errorCode, String errorMsg) {
        android.taobao.windvane.util.d_2.e("NodeDataProvider", errorCode, errorMsg);
        // Unlike the load-more request, clearLoading runs here whether or not a listener is set.
        NodeDataProvider.clearLoading(provider);
        if (listener != null) {
            listener.onFailure(data, errorCode, errorMsg);
        }
    }

    ConversationRefreshRequest(NodeDataProvider provider, GetResultListener callback) {
        this.provider = provider;
        this.listener = callback;
    }
}

/*
 * Receives the result of a starred-session refresh. Success posts a StaredConversationRefreshTask
 * carrying the returned Code to the provider's uiExecutor. Failure calls clearLoading on the
 * provider and forwards the error to the listener if one exists.
 */
package com.taobao.message.platform.dataprovider;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.listener.GetResultListener;

final class StaredRefreshRequest implements GetResultListener<Code, Void>{
    final NodeDataProvider provider;
    final String extData;
    final GetResultListener listener;

    @Override
    public final void onSuccess(Code result, Void data) {
        provider.uiExecutor.post(new StaredConversationRefreshTask(this, result));
    }

    @Override
    public final void onFailure(Void data, String errorCode, String errorMsg) {
        android.taobao.windvane.util.d_2.e("NodeDataProvider", errorCode, errorMsg);
        NodeDataProvider.clearLoading(provider);
        if (listener != null) {
            listener.onFailure(data, errorCode, errorMsg);
        }
    }

    /**
     * sessionId is stored as extData, which the posted task can read through this request.
     */
    StaredRefreshRequest(NodeDataProvider provider, String sessionId, GetResultListener callback) {
        this.provider = provider;
        this.extData = sessionId;
        this.listener = callback;
    }
}

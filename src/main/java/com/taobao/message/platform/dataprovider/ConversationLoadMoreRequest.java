/*
 * Receives the result of a load-more request for a NodeDataProvider. On success the returned Code
 * goes to a ConversationLoadMoreTask on the provider's uiExecutor. On failure the error goes to
 * d_2.e, to the caller's listener, and to a tracking call tagged with trackKey.
 */
package com.taobao.message.platform.dataprovider;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.listener.GetResultListener;

final class ConversationLoadMoreRequest implements GetResultListener<Code, Void>{
    final NodeDataProvider provider;
    final boolean onlyUnread;
    final boolean onlyStared;
    final String extData;
    final long startTime;
    final GetResultListener listener;
    final String trackKey;

    @Override
    public final void onSuccess(Code result, Void data) {
        // The work is posted to uiExecutor rather than run inline. The task receives this request,
        // which gives it the stored fields, along with the result Code.
        provider.uiExecutor.post(new ConversationLoadMoreTask(this, result));
    }

    @Override
    public final void onFailure(Void data, String errorCode, String errorMsg) {
        android.taobao.windvane.util.d_2.e("NodeDataProvider", errorCode, errorMsg);
        // clearLoading runs only when a listener is present. With a null listener, the failure
        // reaches only d_2.e and the tracking call below.
        if (listener != null) {
            NodeDataProvider.clearLoading(provider);
            listener.onFailure(data, errorCode, errorMsg);
        }
        com.taobao.android.dinamic.d_2.h("chain_constant_conversation_loadmore", errorCode, "GetNodeFail", trackKey, false);
    }

    /**
     * The parameter names differ from the fields they fill: forceRefresh goes to onlyUnread,
     * fromCache to onlyStared, sessionId to extData, timestamp to startTime and tag to trackKey.
     */
    ConversationLoadMoreRequest(NodeDataProvider provider, boolean forceRefresh, boolean fromCache, String sessionId, long timestamp, GetResultListener listener, String tag) {
        this.provider = provider;
        this.onlyUnread = forceRefresh;
        this.onlyStared = fromCache;
        this.extData = sessionId;
        this.startTime = timestamp;
        this.listener = listener;
        this.trackKey = tag;
    }
}

/*
 * Receives the final result of a conversation load-more chain and relays it to the request's
 * listener. Success and failure both call NodeDataProvider.finishLoading before notifying, and
 * success carries no data, only onSuccess(null, null).
 */
package com.taobao.message.platform.dataprovider;

import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.listener.ListResultListener;

import java.util.List;

final class ConversationLoadMoreListener implements ListResultListener {
    final ConversationLoadMoreTask parent;

    ConversationLoadMoreListener(ConversationLoadMoreTask conversationLoadMoreTask) {
        this.parent = conversationLoadMoreTask;
    }

    @Override // com.taobao.message.common.inter.service.listener.GetResultListener
    public final void onSuccess(Object obj, Object obj2) {
        NodeDataProvider.finishLoading(this.parent.request.provider);
        GetResultListener getResultListener = this.parent.request.listener;
        if (getResultListener != null) {
            getResultListener.onSuccess(null, null);
        }
        com.taobao.android.dinamic.d_2.g("chain_constant_conversation_loadmore", this.parent.request.trackKey);
    }

    @Override // com.taobao.message.common.inter.service.listener.GetResultListener
    public final void onFailure(Object obj, String errorCode, String errorMsg) {
        // The error payload is cast to Void, so only null passes the cast; it is forwarded
        // unchanged with the engine's code and message.
        Void result = (Void) obj;
        android.taobao.windvane.util.d_2.e("NodeDataProvider", errorCode, errorMsg);
        NodeDataProvider.finishLoading(this.parent.request.provider);
        GetResultListener getResultListener = this.parent.request.listener;
        if (getResultListener != null) {
            getResultListener.onFailure(result, errorCode, errorMsg);
        }
        com.taobao.android.dinamic.d_2.h("chain_constant_conversation_loadmore", errorCode, errorMsg, this.parent.request.trackKey, false);
    }

    @Override
    public final void onCache(List list, Object obj) {
        Void result = (Void) obj;
        GetResultListener getResultListener = this.parent.request.listener;
        // Cached data is relayed only when the listener also implements ListResultListener, and
        // the list is replaced with null. Callers learn that a cache result arrived, but not its
        // contents.
        if (getResultListener != null && (getResultListener instanceof ListResultListener)) {
            ((ListResultListener) getResultListener).onCache(null, result);
        }
    }
}

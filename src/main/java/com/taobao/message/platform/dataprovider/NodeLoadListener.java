/*
 * Passes the node-code result of a message load on to the UI executor. On success it posts a
 * MessageLoadMoreTask built from this object and the code. On failure it clears the provider's
 * loading flag and forwards the error to the optional listener.
 */
package com.taobao.message.platform.dataprovider;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.listener.GetResultListener;

/**
 * Callback for the node code of a message (search) load. It keeps the request parameters; on
 * success the load itself runs as a MessageLoadMoreTask posted on the provider's UI executor.
 */
final class NodeLoadListener implements GetResultListener<Code, Void> {
    /**
     * Package-visible request fields; the posted MessageLoadMoreTask receives this object and can
     * read them from it.
     */
    final NodeDataProvider provider;
    final boolean loadMore;
    final String conversationKey;
    final GetResultListener listener;

    NodeLoadListener(NodeDataProvider provider, boolean loadMore, String conversationKey, GetResultListener listener) {
        this.provider = provider;
        this.loadMore = loadMore;
        this.conversationKey = conversationKey;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Code result, Void data) {
        provider.uiExecutor.post(new MessageLoadMoreTask(this, result));
    }

    @Override
    public final void onFailure(Void data, String errorCode, String errorMsg) {
        android.taobao.windvane.util.d_2.e("NodeDataProvider", errorCode, errorMsg);
        // Clears the provider's loading flag, so a later load can start.
        NodeDataProvider.clearLoading(provider);
        // With no listener, the failure ends once the loading flag is cleared.
        if (listener != null) {
            listener.onFailure(data, errorCode, errorMsg);
        }
    }
}

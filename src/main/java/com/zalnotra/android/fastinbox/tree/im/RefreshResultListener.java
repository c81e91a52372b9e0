/*
 * Adapts a session provider refresh completion to the ResultCallback given to
 * MessageListDataSource.refreshConversations. A failure passes the error code and message through
 * with a null context. Success reports null for both result and context, since the provider's
 * result type here is Void.
 */
package com.zalnotra.android.fastinbox.tree.im;

import com.taobao.message.common.inter.service.listener.GetResultListener;

final class RefreshResultListener implements GetResultListener<Void, Void> {
    final ResultCallback resultCallback;

    RefreshResultListener(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public final void onFailure(Void context, String errorCode, String errorMsg) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("MessageListDataSource", "refresh onError");
        // A null ResultCallback is allowed; the outcome is then not forwarded.
        if (this.resultCallback != null) {
            this.resultCallback.onFailure(null, errorCode, errorMsg);
        }
    }

    @Override
    public final void onSuccess(Void result, Void context) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("MessageListDataSource", "refresh onSuccess");

        if (this.resultCallback != null) {
            this.resultCallback.onSuccess(null, null);
        }
    }
}

/*
 * Adapts the session provider's loadTimed completion to the ResultCallback given to
 * MessageListDataSource.loadMessages. A failure forwards the provider's error code and message
 * unchanged, with a null context. A null ResultCallback means nothing is forwarded.
 */
package com.zalnotra.android.fastinbox.tree.im;

import com.zalnotra.android.fastinbox.tree.node.MessageVO;
import com.taobao.message.common.inter.service.listener.GetResultListener;

import java.util.List;

final class LoadMessageListener implements GetResultListener<List<MessageVO>, Void> {
    final ResultCallback resultCallback;

    LoadMessageListener(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public final void onFailure(Void context, String errorCode, String errorMsg) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("MessageListDataSource", "loadMessage onError");
        if (this.resultCallback != null) {
            this.resultCallback.onFailure(null, errorCode, errorMsg);
        }
    }

    @Override
    public final void onSuccess(List<MessageVO> result, Void context) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("MessageListDataSource", "loadMessage onSuccess");

        // The loaded list is not passed on: the caller only learns that loading finished, and gets
        // null for both result and context.
        if (this.resultCallback != null) {
            this.resultCallback.onSuccess(null, null);
        }
    }
}

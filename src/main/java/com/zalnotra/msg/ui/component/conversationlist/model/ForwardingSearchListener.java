/*
 * Relays the outcome of a conversation search to a GetResultListener: success always reports
 * onSuccess(null, null), and failure keeps code and reason but passes null context.
 */
package com.zalnotra.msg.ui.component.conversationlist.model;

import com.taobao.message.common.inter.service.listener.GetResultListener;

final class ForwardingSearchListener implements GetResultListener {
    final GetResultListener listener;

    ForwardingSearchListener(GetResultListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onFailure(Object context, String code, String reason) {
        this.listener.onFailure(null, code, reason);
    }

    @Override
    public final void onSuccess(Object object, Object context) {
        this.listener.onSuccess(null, null);
    }
}

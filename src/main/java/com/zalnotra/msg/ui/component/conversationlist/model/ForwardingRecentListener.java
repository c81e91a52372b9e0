/*
 * Turns the list callbacks of the repository's forced timed load into GetResultListener calls.
 * Both success callbacks report onSuccess(null, null), discarding the loaded objects, while
 * failures pass context, code and reason through unchanged so the caller can match them.
 */
package com.zalnotra.msg.ui.component.conversationlist.model;

import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.listener.ListResultListener;

import java.util.List;

final class ForwardingRecentListener implements ListResultListener {
    final GetResultListener listener;

    ForwardingRecentListener(GetResultListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onFailure(Object context, String code, String reason) {
        this.listener.onFailure(context, code, reason);
    }

    @Override
    public final void onSuccess(Object object, Object context) {
        this.listener.onSuccess(null, null);
    }

    @Override
    public final void onListSuccess(List objects, Object context) {
        this.listener.onSuccess(null, null);
    }
}

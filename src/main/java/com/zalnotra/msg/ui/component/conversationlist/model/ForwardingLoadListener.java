/*
 * Adapts the provider's list callbacks to a GetResultListener, reporting only the outcome. Both
 * success callbacks, single object or list, call onSuccess(null, null) and drop the loaded data,
 * while onFailure keeps the code and reason but always passes null as context.
 */
package com.zalnotra.msg.ui.component.conversationlist.model;

import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.listener.ListResultListener;

import java.util.List;

final class ForwardingLoadListener implements ListResultListener {
    final GetResultListener listener;

    ForwardingLoadListener(GetResultListener listener) {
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

    @Override
    public final void onListSuccess(List objects, Object context) {
        this.listener.onSuccess(null, null);
    }
}

/*
 * Adapts a session lookup result into a node-code result for the wrapped listener: failures pass
 * on with a null payload, a found SessionModel is replaced by its node code, and a null session
 * becomes a failure with empty code and message.
 */
package com.taobao.message.platform.dataprovider;

import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.orm_common.model.SessionModel;

final class SessionResultListener implements GetResultListener {
    final GetResultListener delegate;
    SessionResultListener(GetResultListener listener) {
        this.delegate = listener;
    }

    @Override
    public final void onFailure(Object obj, String code, String errorText) {
        this.delegate.onFailure(null, code, errorText);
    }

    @Override
    public final void onSuccess(Object obj, Object data) {
        SessionModel model = (SessionModel)obj;
        if (model == null) {
            delegate.onFailure(null, "", "");
            return;
        }
        delegate.onSuccess(model.getNodeCode(), null);
    }
}

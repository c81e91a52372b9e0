/*
 * Wraps a list-result listener and forwards each callback to it, passing the fixed isSuccess flag
 * in place of the context or cursor argument. A null delegate makes every callback a no-op.
 */
package com.zalnotra.msg.ui.component.messageflow;

import java.util.List;

final class FlaggedResultListener implements com.taobao.message.common.inter.service.listener.ListResultListener {

    final com.taobao.message.common.inter.service.listener.ListResultListener delegate;
    final boolean isSuccess;

    FlaggedResultListener(com.taobao.message.common.inter.service.listener.ListResultListener delegate, boolean isSuccess) {
        this.delegate = delegate;
        this.isSuccess=isSuccess;
    }

    @Override
    public final void onFailure(Object context, String errorCode, String errorMessage) {
        if(delegate!=null){
            // Only the error code reaches the delegate: the caller's context is replaced by the
            // flag, and the message is passed as null.
            delegate.onFailure(isSuccess, errorCode, null);
        }
    }

    @Override
    public final void onSuccess(Object result, Object context) {
        if (delegate != null) {
            // The result is cast to List, so it must be a list or null.
            delegate.onSuccess((List)result, isSuccess);
        }
    }

    @Override
    public final void onPartialSuccess(List list, Object nextCursor) {
        if(delegate!=null)
            delegate.onPartialSuccess(list, isSuccess);
    }

}

package com.zalnotra.msg.ui.component.messageflow;

import java.util.List;

/**
 * Forwards provider results to a delegate, replacing each call's context with the isSuccess flag
 * given at construction.
 */
final class FlaggedResultListener implements com.taobao.message.common.inter.service.listener.b_2 {

    final com.taobao.message.common.inter.service.listener.b_2 delegate;
    final boolean isSuccess;

    FlaggedResultListener(com.taobao.message.common.inter.service.listener.b_2 delegate, boolean isSuccess) {
        this.delegate = delegate;
        this.isSuccess=isSuccess;
    }

    @Override
    public final void a(Object context, String errorCode, String errorMessage) {
        if(delegate!=null){
            // The original error message is dropped, and only the code and flag are passed on.
            delegate.a(isSuccess, errorCode, null);
        }
    }

    @Override
    public final void c(Object result, Object context) {
        if (delegate != null) {
            // The result is assumed to be a List. Anything else throws a ClassCastException.
            delegate.c((List)result, isSuccess);
        }
    }

    @Override
    public final void e(List list, Object nextCursor) {
        // nextCursor is replaced by the flag, so the delegate never sees the cursor.
        if(delegate!=null)
            delegate.e(list, isSuccess);
    }

}

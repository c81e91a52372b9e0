/*
 * Adapts a typed result listener to a raw one: each callback casts its arguments, the data to Code
 * and the extra value to Void, and forwards them to the wrapped listener.
 */
package com.taobao.message.platform.dataprovider;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.listener.GetResultListener;

final class ListenerWrapper implements GetResultListener {
    final GetResultListener listener;

    ListenerWrapper(GetResultListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onFailure(Object ext, String errorCode, String errorMessage) {
        listener.onFailure((Void)ext, errorCode, errorMessage);
    }

    @Override
    public final void onSuccess(Object data, Object ext) {
        listener.onSuccess((Code)data, (Void)ext);
    }
}

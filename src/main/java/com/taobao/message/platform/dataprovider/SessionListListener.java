/*
 * Adapts a ListResultListener callback to the caller's GetResultListener. Success data and
 * failures pass through, while list results pass only when the caller also implements
 * ListResultListener. On success and list results the extra argument is replaced by null.
 */
package com.taobao.message.platform.dataprovider;

import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.listener.ListResultListener;

import java.util.List;

final class SessionListListener implements ListResultListener {
    /**
     * May be null, in which case every result is dropped.
     */
    final GetResultListener callback;

    @Override
    public final void onListResult(List list, Object extra) {
        if(this.callback != null && callback instanceof ListResultListener) {
            ListResultListener listResultListener = (ListResultListener)this.callback;
            if(list == null) {
                list = null;
            }

            listResultListener.onListResult(list, (Void)null);
        }

    }

    @Override
    public final void onSuccess(Object result, Object extra) {
        // The result is cast to List, so a non-list result throws ClassCastException even when no
        // callback is set.
        List data = (List)result;
        if(this.callback != null) {
            if(data == null) {
                data = null;
            }

            this.callback.onSuccess(data, (Void)null);
        }

    }

    @Override
    public final void onFailure(Object data, String errorCode, String errorMsg) {
        if(this.callback != null) {
            this.callback.onFailure((Void)data, errorCode, errorMsg);
        }

    }

    SessionListListener(GetResultListener getResultListener) {
        this.callback = getResultListener;
    }
}

/*
 * Passes failure, data and completion on to the wrapped task callback, ignoring each event when
 * the wrapped callback is null. It does not itself limit how many times events are forwarded.
 */
package com.taobao.message.msgboxtree.task.action;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.msgboxtree.engine.TaskCallback;

final class RunOnceCallback implements TaskCallback<Object> {
    final TaskCallback callback;

    RunOnceCallback(TaskCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure( Object data, String errorCode, String errorMsg) {
        if(callback!=null){
            callback.onFailure( data, errorCode, errorMsg);
        }
    }

    @Override
    public final void onData( Object o, DataInfo dataInfo) {
        if(callback!=null){
            callback.onData( o, dataInfo);
        }
    }

    @Override
    public final void onCompleted() {
        if(callback!=null){
            callback.onCompleted();
        }
    }


}

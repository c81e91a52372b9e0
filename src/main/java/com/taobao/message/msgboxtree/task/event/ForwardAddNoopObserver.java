/*
 * Forwards a callback but drops every data item; failure and completion fall to the superclass
 * handling unchanged.
 */
package com.taobao.message.msgboxtree.task.event;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.msgboxtree.engine.FinishOnceCallback;
import com.taobao.message.msgboxtree.engine.TaskCallback;

final class ForwardAddNoopObserver extends FinishOnceCallback {
    ForwardAddNoopObserver(TaskCallback callback) {
        super(callback);
    }

    @Override
    public final void onData(Object data, DataInfo dataInfo) {
        //donothing
    }
}

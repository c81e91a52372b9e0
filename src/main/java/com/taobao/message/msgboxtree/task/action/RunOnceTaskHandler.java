/*
 * Lets a target run only once per result cache. The first call stores isRunOnce for the target and
 * binds a forwarding RunOnceCallback to the engine, and any later call whose lookup finds true
 * completes immediately.
 */
package com.taobao.message.msgboxtree.task.action;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskCallback;
import com.taobao.message.msgboxtree.engine.TaskEngine;
import com.taobao.message.msgboxtree.engine.TaskHandler;

public final class RunOnceTaskHandler implements TaskHandler {
    @Override
    public final void handle(Task t, TaskCallback tCallback,
            TaskEngine engine, CallContext nodeVisitor) {
        Object  v = engine.getResultCache().getValue("isRunOnce",t.getTarget());
        // The first call neither completes nor fails here; it only binds the wrapper through
        // engine.bindCallback.
        if(v!=null&&(boolean)v==true){
            tCallback.onCompleted();
            return;
        }
        engine.getResultCache().putValue(t.getTarget(),"isRunOnce",true);
        engine.bindCallback(new RunOnceCallback(tCallback));
    }

}

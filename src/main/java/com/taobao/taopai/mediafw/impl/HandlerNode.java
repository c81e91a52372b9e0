/*
 * Backs a StateMachineNode with an Android Handler on a given Looper: messages built by the base
 * class become Handler messages dispatched to this node's handleMessage on that thread, and
 * postCommand delivers objects to onCommand there.
 */
package com.taobao.taopai.mediafw.impl;

import android.os.Handler;
import android.os.Looper;

import com.taobao.taopai.mediafw.NodeEventListener;
import com.taobao.taopai.util.ThreadChecks;

public abstract class HandlerNode extends StateMachineNode {
    protected final Handler handler;

    public HandlerNode(final Looper looper, final NodeEventListener nodeEventListener) {
        super(nodeEventListener);
        // The callback is this node, so every message lands in StateMachineNode.handleMessage on
        // the looper's thread.
        this.handler = new Handler(looper, (Handler.Callback) this);
    }

    @Override
    final void postMessage(int what, int arg1) {
        // what carries the packed type and opcode and arg1 the argument; handleMessage reads both
        // back, while arg2 stays 0.
        this.handler.obtainMessage(what, arg1, 0, null).sendToTarget();
    }

    @Override
    final void postOnce(int op) {
        // hasMessages matches on what, so a pending message with the same packed value suppresses
        // this one.
        if (this.handler.hasMessages(op)) return;
        this.handler.sendEmptyMessage(op);
    }

    /**
     * Runs onCommand directly when already on the handler thread, otherwise posts it.
     */
    protected final void postCommand(final Object o) {
        if (ThreadChecks.isOnHandlerThread(handler)) {
            try {
                onCommand(o);
            } catch (final Throwable t) {
                // Uses failure code 262, the same as the queued path in handleMessage case 6.
                this.context.onFailure(262, t);
            }
        } else {
            this.handler.obtainMessage(6, 0, 0, o).sendToTarget();
        }
    }

}

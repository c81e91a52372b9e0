/*
 * Runs a StateMachineNode's messages through a GL command queue instead of an Android Handler:
 * posting, once-only posting and close all become queue callbacks targeting this node, and the
 * render device comes from the same queue.
 */
package com.taobao.taopai.mediafw.impl;

import com.taobao.taopai.mediafw.NodeEventListener;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.RenderDevice;

public class GlCommandNode extends StateMachineNode {

    protected final DefaultCommandQueue commandQueue;

    protected final RenderDevice glSurface;

    public GlCommandNode(
        final NodeEventListener callback,
        final DefaultCommandQueue commandQueue)
    {
        super(callback);
        this.commandQueue = commandQueue;
        this.glSurface = commandQueue.getDeviceProvider();
    }

    protected final void postReset() {
        // Type 0 reaches StateMachineNode's onExecute with arg 0, which runs only while EXECUTING.
        this.postMessage(0, 0);
    }

    @Override
    final void postMessage(int type, int arg) {
        this.commandQueue.sendCallbackWithArg(type, arg, this);
    }

    @Override
    final void postOnce(int type) {
        // Skips when a callback of this type is already queued, so repeated requests collapse into
        // one.
        if (this.commandQueue.hasMessages(type)) return;
        this.commandQueue.sendCallback(type, this);
    }

    @Override
    public void close() {
        // Type 5 makes handleMessage call onUnload, set LOADED and report command 3.
        this.commandQueue.sendCallback(5, this);
    }

}

/*
 * Runs GL work on one looper thread through a Handler. Messages carry a Handler.Callback as their
 * object and are dispatched to it, while plain Runnables are posted directly. The draw calls must
 * come from that thread and route to a ContextManager, which either makes the context current for
 * a render output or presents the output. Fences are created only when the device reports a major
 * GL version of 3 or higher.
 */
package com.taobao.taopai.opengl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taobao.taopai.exception.CalledFromWrongThreadException;
import com.taobao.taopai.util.ThreadChecks;
import com.taobao.tixel.api.opengl.CommandQueue;

public final class DefaultCommandQueue extends CommandQueue implements Handler.Callback {

    final ContextManager backend;
    final int contextId;
    final Handler handler;
    final RenderDevice deviceProvider;

    public DefaultCommandQueue(int contextId, Looper targetLooper, ContextManager backend, RenderDevice deviceProvider) {
        this.backend = backend;
        this.contextId = contextId;
        this.deviceProvider = deviceProvider;
        this.handler = new Handler(targetLooper, this);
    }

    /**
     * The callback later receives the whole Message, so it can read the code from msg.what.
     */
    public final void sendCallback(int message, Handler.Callback callback) {
        handler.obtainMessage(message, callback).sendToTarget();
    }

    /**
     * The argument travels in arg1, and arg2 is always 0.
     */
    public final void sendCallbackWithArg(int message, int arg, Handler.Callback callback) {
        handler.obtainMessage(message, arg, 0, callback).sendToTarget();
    }

    public final void post(Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    public final boolean handleMessage(Message msg) {
        final Object message = msg.obj;
        // A message without a callback object is consumed and ignored by returning true.
        if (message instanceof Handler.Callback) {
            return ((Handler.Callback) message).handleMessage(msg);
        }
        return true;
    }

    public final void drawToTarget(RenderOutput renderOutput) {
        // Throws CalledFromWrongThreadException off the handler thread; contextId selects which
        // context the backend makes current.
        if (!ThreadChecks.isOnHandlerThread(handler)) {
            throw new CalledFromWrongThreadException();
        }

        backend.makeCurrent(contextId, renderOutput);
    }

    public final void draw(RenderOutput renderOutput) {
        if (!ThreadChecks.isOnHandlerThread(handler)) {
            throw new CalledFromWrongThreadException();
        }
        backend.present(renderOutput);
    }

    public final Fence createFenceSync() {
        // versioni keeps the major version in its upper 16 bits; for example, version 3.1 packs to
        // 196609, and shifting by 16 gives 3.
        int versionNumber = deviceProvider.getDeviceDescription().versioni >> 16;
        if (3 > versionNumber) {
            throw new UnsupportedOperationException("fence sync not supported");
        }

        return new GlFence();
    }

    /**
     * await runs before close, so this call does not return until the fence has been waited on.
     */
    public final void destroyFence(Fence fence) {
        fence.await();
        fence.close();
    }

    public final RenderDevice getDeviceProvider() {
        return this.deviceProvider;
    }

    public final Handler getHandler() {
        return this.handler;
    }

    public final boolean hasMessages(int message){
        return this.handler.hasMessages(message);
    }
}

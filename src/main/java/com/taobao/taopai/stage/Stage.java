/*
 * Wraps a native stage that is created from a message queue handle, this object as its callback,
 * and an AssetManager. The native side sends messages that handleMessage turns into onReady and
 * onRendered calls on the registered Callback. The other public methods forward the size, time,
 * renderer and scene to the native stage, and release frees it once.
 */
package com.taobao.taopai.stage;

import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;

import com.taobao.taopai.annotation.CalledByNative;
import com.taobao.taopai.jni.MessageQueue;

public class Stage implements Handler.Callback {

    private static final String TAG = "Stage";

    public interface Callback {

        void onReady(Stage scene);

        void onRendered(Stage scene);

    }

    /**
     * Message codes that handleMessage dispatches; any other code is ignored.
     */
    private static final int WHAT_ON_RENDERED = 1;
    private static final int WHAT_ON_READY = 2;

    public static final int RENDERER_SIMPLE = 1;

    /**
     * Native stage handle; it is zero after release.
     */
    private long nPtr;

    private Callback callback;

    /**
     * Keeps a Java reference to the scene element, so the element is not finalized, which would
     * release its native tree, while the native stage still uses it.
     */
    private SceneElement scene;

    /**
     * Exceptions thrown by the callback are swallowed, and true is always returned, so every
     * message counts as handled.
     */
    @Override
    @CalledByNative
    public final boolean handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case WHAT_ON_RENDERED:
                    if (null != callback) {
                        callback.onRendered(this);
                    }
                    break;

                case WHAT_ON_READY:
                    if (null != callback) {
                        callback.onReady(this);
                    }
                    break;

            }
        } catch (Throwable ex) {
            // ignore
        }

        return true;
    }

    public Stage(MessageQueue messageQueue, AssetManager assets) {
        this.nPtr = nInitialize(messageQueue.getNativeHandle(), this, assets);
    }

    /**
     * Calling this again does nothing, because the handle is zeroed after the first call.
     */
    public final void release() {
        if (0L == nPtr) {
            return;
        }

        nRelease(nPtr);
        nPtr = 0L;
    }

    public final void render(int output) {
        nRender(nPtr, output);
    }

    public final void setCallback(Callback callback) {
        this.callback = callback;
    }

    public final void setSimpleRenderer() {
        nSetRenderer(nPtr, RENDERER_SIMPLE);
    }

    /**
     * Passes the element's current handle, which is 0 if the element has already been released.
     */
    public final void setScene(SceneElement element) {
        this.scene = element;
        nSetScene(nPtr, element.getNativeHandle());
    }

    public final void setSize(int width, int height) {
        nSetSize(nPtr, width, height);
    }

    /**
     * Only checks the handle and never frees it; the native stage is freed only by release().
     */
    @Override
    protected final void finalize() {
        if (0L != nPtr) {
            toString();
        }
    }

    public final void setTime(float time) {
        nSetTime(nPtr, time);
    }

    private static native long nInitialize(long messageQueuePtr, Stage callback, AssetManager assets);

    private static native void nRelease(long sPtr);

    private static native void nRender(long sPtr, int output);

    private static native void nRenderBitmap(long sPtr, byte[] bytes, int width, int height, int stride, int format, int offsetX, int offsetY);

    private static native void nSetRenderer(long sPtr, int type);

    private static native void nSetScene(long sPtr, long element);

    private static native void nSetSize(long sPtr, int width, int height);

    private static native void nSetTime(long sPtr, float time);

    private static native void nPrefetch(long sPtr, float time);

    private static native boolean nIsReady(long sPtr);
}

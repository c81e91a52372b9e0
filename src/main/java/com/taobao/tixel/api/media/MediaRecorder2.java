/*
 * Base class for recorders that holds at most one listener each for completion, error, progress
 * and state change. Subclasses report events through the protected final dispatch methods, which
 * call the registered listener or do nothing when none is set. Each setter replaces the previous
 * listener, and passing null turns that event off.
 */
package com.taobao.tixel.api.media;

import java.io.Closeable;

/**
 * 提供对拍摄中、完成后的事件监听
 */
abstract public class MediaRecorder2 implements Closeable {
    public interface OnErrorCallback {
        void onError(MediaRecorder2 mediaRecorder, int what, Throwable error);
    }

    public interface OnProgressCallback {
        void onProgress(MediaRecorder2 mediaRecorder, int progress);
    }

    /**
     * {@link MediaRecorder2}拍摄完成回调
     */
    public interface OnCompletionCallback {
        void onCompletion(MediaRecorder2 player);
    }

    private OnCompletionCallback completionCallback;
    private OnErrorCallback errorCallback;
    private OnProgressCallback progressCallback;

    /**
     * The state-change listener uses the generic callback with a Void payload, unlike the three
     * nested listener types.
     */
    private OnEventCallback<MediaRecorder2, Void> stateChangedCallback;

    protected final void dispatchStateChanged() {
        if (null != stateChangedCallback) {
            // The payload is always null, so the new state is not passed and must be read through
            // getState.
            stateChangedCallback.onEvent(this, null);
        }
    }

    protected final void dispatchCompletion() {
        if (null != completionCallback) {
            completionCallback.onCompletion(this);
        }
    }

    protected final void dispatchError(Throwable throwable) {
        if (null != errorCallback) {
            // Always passes 0 as the what code, so only the Throwable tells one error from
            // another.
            errorCallback.onError(this, 0, throwable);
        }
    }

    protected final void dispatchProgress(int progress) {
        if (null != progressCallback) {
            progressCallback.onProgress(this, progress);
        }
    }

    public void setOnCompletionCallback(OnCompletionCallback listener) {
        this.completionCallback = listener;
    }

    public void setOnErrorCallback(OnErrorCallback listener) {
        this.errorCallback = listener;
    }

    public void setOnProgressCallback(OnProgressCallback listener) {
        this.progressCallback = listener;
    }

    public void setOnStateChangedCallback(OnEventCallback<MediaRecorder2, Void> callback) {
        this.stateChangedCallback = callback;
    }

    public abstract int getState();
}

package com.taobao.taopai.mediafw;

/**
 * The NodeEventListener is used to receive event notifications
 * from a node.
 */
public abstract class NodeEventListener {

    /**
     * Receives a node's events and lets the node post work back onto the listener's thread.
     */
    public abstract int getFrameCount();

    public abstract String getTag();

    public abstract void setThreadPriority(int priority);

    /**
     * Notify the listener that the node started its operation.
     */
    public abstract void onStart();

    /**
     * Notify the listener that the node stopped its operation.
     */
    public abstract void onStop();

    /**
     * Notify the listener that the node changed its state.
     */
    public abstract void onStateChanged(MediaNode.State state);

    /**
     * Post a task back to its thread.
     */
    public abstract void post(Runnable task);

    /**
     * Notify the listener that a command was dispatched with the given command-id.
     */
    public abstract void onCommand(int what, int arg);

    /**
     * Reports a failure with an error code and an optional cause.
     */
    public abstract void onFailure(int error, Throwable cause);

    /**
     * Reports progress for the node's work.
     */
    public abstract void onProgress(float progress);

    /**
     * Notify the listener that the media is fully processed.
     */
    public abstract void onFinish();
}

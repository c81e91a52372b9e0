/*
 * Abstract base for a media player that keeps one optional listener of each kind. Subclasses
 * report state changes, progress, seek completion, playback completion and errors through
 * protected dispatch methods. Clients register listeners with the setters; each setter replaces
 * the previous listener and null clears it. A dispatch reads its field once into a local and calls
 * it only if non-null, so an event with no listener is dropped.
 */
package com.taobao.taopai.media;

import androidx.annotation.Nullable;

public abstract class MediaPlayer2 {

    private OnStateChangedCallback stateChangedCallback;

    private OnProgressCalback progressCallback;

    private OnCompletionCallback completionCallback;

    private OnErrorCallback errorCallback;

    private OnSeekCompleteCallback seekCompleteCallback;

    /**
     * Returns 0 for players that do not override it; getVideoHeight does the same.
     */
    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public abstract int getDuration();

    public abstract boolean isPlaying();

    public abstract void setTargetPlaying(boolean value);

    public abstract void setTargetRealized(boolean value);

    protected final void dispatchStateChanged(int newState, int oldState) {
        final OnStateChangedCallback f = this.stateChangedCallback;
        if (null != f) {
            f.onStateChanged(this, newState, oldState);
        }
    }

    /**
     * The seek callback is the only one that gets no sender, so a listener shared by several
     * players cannot tell them apart.
     */
    protected final void dispatchSeekComplete() {
        final OnSeekCompleteCallback f = this.seekCompleteCallback;
        if (null != f) {
            f.onSeekComplete();
        }
    }

    protected final void dispatchProgress(int position) {
        final OnProgressCalback f = this.progressCallback;
        if (null != f) {
            f.onProgress(this, position);
        }
    }

    protected final void dispatchCompletion() {
        final OnCompletionCallback f = this.completionCallback;
        if (null != f) {
            f.onCompletion(this);
        }
    }

    /**
     * The Exception is delivered through the callback's Throwable parameter and may be null.
     */
    protected final void dispatchError(int type, int message, @Nullable Exception e) {
        final OnErrorCallback f = this.errorCallback;
        if (null != f) {
            f.onError(this, type, message, e);
        }
    }

    public void setOnCompletionCallback(OnCompletionCallback value) {
        this.completionCallback = value;
    }

    public void setOnErrorCallback(OnErrorCallback value) {
        this.errorCallback = value;
    }

    public void setOnProgressCallback(OnProgressCalback value) {
        this.progressCallback = value;
    }

    public void setOnSeekComplete(OnSeekCompleteCallback value) {
        this.seekCompleteCallback = value;
    }

    public void setOnStateChangedCallback(OnStateChangedCallback value) {
        this.stateChangedCallback = value;
    }

    public interface OnStateChangedCallback {

        /**
         * Call to notify client the state was changed.
         */
        void onStateChanged(MediaPlayer2 sender, int newState, int oldState);
    }

    public interface OnProgressCalback {

        /**
         * Call to notify client the progress of media playing.
         *
         * @param pos the current position of the media playing.
         */
        void onProgress(MediaPlayer2 sender, int pos);
    }

    public interface OnSeekCompleteCallback {

        /**
         * Call to notify client the seek operation was complete.
         */
        void onSeekComplete();
    }

    public interface OnCompletionCallback {

        /**
         * Call to notify client the playing was finished.
         */
        void onCompletion(MediaPlayer2 sender);
    }

    public interface OnErrorCallback {

        /**
         * Call to notify client the error have occurred.
         */
        void onError(MediaPlayer2 sender, int type, int message, Throwable e);
    }
}

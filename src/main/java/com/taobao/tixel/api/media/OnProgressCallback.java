/*
 * Listener that receives the source, an integer progress value and a float duration.
 */
package com.taobao.tixel.api.media;

public interface OnProgressCallback<T> {
    void onProgress(T source, int progress, float duration);
}

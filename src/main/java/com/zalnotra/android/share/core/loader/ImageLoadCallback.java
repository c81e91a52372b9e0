/*
 * Receives the outcome of an image load task as a Boolean.
 */
package com.zalnotra.android.share.core.loader;

public interface ImageLoadCallback<R> {
    void onResult(Boolean success);
}

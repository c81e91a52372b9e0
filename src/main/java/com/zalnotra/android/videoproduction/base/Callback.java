package com.zalnotra.android.videoproduction.base;

/**
 * The result of an asynchronous load of video production (local videos...).
 *
 * @param <T> the loaded data
 */
public interface Callback<T> {

    /**
     * Receives the loaded data when the load succeeds.
     */
    void onSuccess(T data);

    /**
     * Receives the cause when the load fails.
     */
    void onError(Throwable throwable);
}

package com.taobao.taopai.mediafw;

/**
 * Receives and processes media samples.
 *
 * @param <T> the buffer type of the samples.
 */
public interface SampleReceiver<T> {
    /**
     * Takes a raw MediaSample and returns an int status.
     */
    int receive(T sample);
}

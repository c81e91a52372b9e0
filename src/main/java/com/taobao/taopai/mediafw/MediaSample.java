/*
 * Holds one buffer of type T with its presentation and decode timestamps, an id and flags.
 */
package com.taobao.taopai.mediafw;

public class MediaSample<T> {
    public long pts;
    public T buffer;

    public int id;

    public int flags;

    public long dts;
}

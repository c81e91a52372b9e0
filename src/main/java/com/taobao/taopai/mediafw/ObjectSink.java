/*
 * Receives frames of type T through put, which returns an int.
 */
package com.taobao.taopai.mediafw;

public interface ObjectSink<T> {
    int put(T frame);
}

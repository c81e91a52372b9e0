/*
 * Generic single-method listener that receives the event source and a typed payload.
 */
package com.taobao.tixel.api.media;

public interface OnEventCallback<T, E> {
    void onEvent(T source, E event);
}

/*
 * Returns a value of type T on each get call.
 */
package com.taobao.tixel.api.function;

public
interface Supplier<T> {
    T get();
}

/*
 * Generic interface whose accept method takes no arguments.
 */
package com.taobao.tixel.api.function;

public
interface TriConsumer<T, U, V> {
    void accept();
}

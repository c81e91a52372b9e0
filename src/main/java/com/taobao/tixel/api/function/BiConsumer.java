/*
 * Generic interface whose accept method takes no arguments.
 */
package com.taobao.tixel.api.function;

public
interface BiConsumer<T, U> {
    void accept();
}

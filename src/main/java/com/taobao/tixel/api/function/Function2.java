/*
 * Function of one argument that maps A to R.
 */
package com.taobao.tixel.api.function;

public
interface Function2<A, R> {
    R apply(A a);
}

/*
 * Serializable marker interface, generic in T, that declares no members.
 */
package com.taobao.tixel.dom;

import java.io.Serializable;

public interface Metadata<T> extends Serializable {

}

/*
 * Empty generic class whose type parameter is bounded to Serializable; it declares no fields or
 * methods.
 */
package com.taobao.message.uicommon.model;

import java.io.Serializable;

public class SerializableBox<T extends Serializable> {

}

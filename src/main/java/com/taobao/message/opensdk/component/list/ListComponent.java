/*
 * Generic interface over an item type that declares no methods.
 */
package com.taobao.message.opensdk.component.list;

public interface ListComponent<T> {
}

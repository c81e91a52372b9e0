/*
 * Returning true from accept makes SyncWorker skip the item, with no attempt and no result
 * callback.
 */
package com.taobao.message.sync.common;

public interface ItemFilter<E> {

    boolean accept(E t);
}

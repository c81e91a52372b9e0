/*
 * SyncWorker calls onItemResult once per unfiltered item; success is true only if an attempt was
 * marked succeeded.
 */
package com.taobao.message.sync.common;

public interface ItemResultListener<E> {
    void onItemResult(E item, boolean success);
}

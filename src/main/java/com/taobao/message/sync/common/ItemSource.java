/*
 * SyncWorker's loop polls next continually, ignoring null and processing each non-null item it
 * returns.
 */
package com.taobao.message.sync.common;

public interface ItemSource<E> {
    E next();
}

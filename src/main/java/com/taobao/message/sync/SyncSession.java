package com.taobao.message.sync;

/**
 * Marker type for the session listener held by MessageSyncManager.
 */
public interface SyncSession {
}

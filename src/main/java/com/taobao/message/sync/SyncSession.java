package com.taobao.message.sync;

/**
 * Marker type for the session listener held by MessageSyncManager.
 */
public interface SyncSession {

    /**
     * Forces the session list of the account to be fetched again. True when done, so the caller
     * drops the sync page it holds.
     */
    boolean syncSession(int namespace, int accountType, String userId,
                        com.taobao.message.sync.common.SyncAttempt attempt);
}

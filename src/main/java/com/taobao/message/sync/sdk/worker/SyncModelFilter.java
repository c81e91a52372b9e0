/*
 * Rewrites a pushed sync model; returning null drops it.
 */
package com.taobao.message.sync.sdk.worker;

import com.taobao.message.sync.sdk.model.BaseSyncModel;

public interface SyncModelFilter {
    BaseSyncModel filter(BaseSyncModel baseSyncModel);
}

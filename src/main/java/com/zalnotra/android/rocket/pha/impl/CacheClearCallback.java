package com.zalnotra.android.rocket.pha.impl;

import com.zalnotra.android.rocket.pha.core.rescache.disk.PackageCacheDiskLru;
import com.zalnotra.android.rocket.pha.core.utils.WorkFlow;

/**
 * When the work flow completes, the whole package disk cache is emptied.
 */
final class CacheClearCallback extends WorkFlow.WorkFlowCallback<Void, Void> {
  final PackageCacheDiskLru lru;

  CacheClearCallback(PackageCacheDiskLru packageCacheDiskLru) {
    this.lru = packageCacheDiskLru;
  }

  @Override
  public final void onComplete(Void param) {
    this.lru.open();
  }
}

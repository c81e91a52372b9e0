package com.zalnotra.android.rocket.pha.impl;

import com.zalnotra.android.rocket.pha.core.rescache.disk.PackageCacheDiskLru;
import com.zalnotra.android.rocket.pha.core.utils.WorkFlow;

/**
 * When the work flow completes, the package disk cache is opened, which releases the reads that
 * wait for it.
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

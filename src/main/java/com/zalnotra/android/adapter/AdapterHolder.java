/*
 * Holds one process-wide instance, created lazily with double-checked locking, that stores an
 * OrganAccessor and a CutFollowImpl for other code to look up. Both references start null and are
 * filled only through the setters, so the getters return null until set.
 */
package com.zalnotra.android.adapter;

import com.zalnotra.android.adapter.impl.CutFollowImpl;

public final class AdapterHolder {
  private static AdapterHolder instance;
  private OrganAccessor organAccessor;
  private CutFollowImpl cutFollowImpl;

  public static AdapterHolder getInstance() {
    if (null == instance) {
      synchronized (AdapterHolder.class) {
        if (null == instance) {
          instance = new AdapterHolder();
        }
      }
    }

    return instance;
  }

  public final OrganAccessor getOrganAccessor() {
    return organAccessor;
  }

  public final CutFollowImpl getCutFollowImpl() {
    return cutFollowImpl;
  }

  public final void setCutFollowImpl(CutFollowImpl impl) {
    this.cutFollowImpl = impl;
  }

  public final void setOrganAccessor(OrganAccessor organAccessor) {
    this.organAccessor = organAccessor;
  }
}

package com.alvavia.android.address.utils;

import com.zalnotra.core.Config;

public final class DebugFlags
{
  /**
   * FLAGS is always 0; the Config.DEBUG check in the static block never changes it.
   */
  public static final int FLAGS;

  static {
    FLAGS = 0;
    if (!Config.DEBUG) {
      boolean debug = Config.DEBUG;
    }
  }
}

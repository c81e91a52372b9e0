package com.alvavia.android.address.utils;

import com.zalnotra.core.Config;

public final class DebugFlags
{
  /**
   * FLAGS is always 0; the Config.DEBUG check in the static block never changes it.
   */
  public static final int FLAGS;
  /** The debug flag read by the address pages: 0, debug output off. */
  public static final int DEBUG = 0;
  /** Zero, the value the address pages read as "no flag set". */
  public static final int ZERO = 0;
  /** The address form's flags: none set. */
  public static final int flags = 0;

  static {
    FLAGS = 0;
    if (!Config.DEBUG) {
      boolean debug = Config.DEBUG;
    }
  }
}

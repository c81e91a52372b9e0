/*
 * Exposes Config.DEBUG as the single switch for debug logging.
 */
package com.zalnotra.android.malacca.util;

import com.zalnotra.core.Config;

/**
 * Activate/Deactivate debug logs
 */
public final class LogConfig {
  public static final boolean DEBUG = Config.DEBUG;
}

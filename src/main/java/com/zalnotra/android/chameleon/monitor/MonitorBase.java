/*
 * Turns nanoseconds into millisecond text with four decimals; for example, 1500000 becomes 1.5000,
 * with a dot in every locale.
 */
package com.zalnotra.android.chameleon.monitor;

import java.util.Locale;

public class MonitorBase {
  /**
   * 检测时间，转换成毫秒
   *
   * @param timecost 纳秒
   */
  protected static String formatSeconds(long timecost) {
    return String.format(Locale.ENGLISH, "%.4f", timecost / 1000000f);
  }
}

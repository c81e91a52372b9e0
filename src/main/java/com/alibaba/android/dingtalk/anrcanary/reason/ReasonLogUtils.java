/*
 * Small helpers for the reason package: one writes a labelled boolean to AppLogger, the other
 * appends four strings to a list in order.
 */
package com.alibaba.android.dingtalk.anrcanary.reason;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;

import java.util.ArrayList;

public final class ReasonLogUtils {
  public static void logReason(String tag, boolean result, String resultTag) {
    // The boolean is appended to the tag text, so tag "ok=" with true logs "ok=true" under
    // resultTag.
    AppLogger.log(resultTag, tag + result);
  }

  /**
   * Appends in argument order and keeps duplicates.
   */
  public static void addFourStrings(ArrayList<String> src, String part1, String part2,
                                     String part3, String part4) {
    src.add(part1);
    src.add(part2);
    src.add(part3);
    src.add(part4);
  }
}

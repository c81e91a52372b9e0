/*
 * Maps small integer ratio codes to width:height number pairs. getRatioNum turns a code into its
 * pair, and getRealScope keeps codes 1 to 3 and sends every other code to 0. getVideoRatioArray
 * lists the five codes in the order 9:16, 1:1, 16:9, 3:4, 4:3.
 */
package com.zalnotra.android.videoproduction.missing;

public class VideoRatio {

  public static final int VIDEO_RATIO_NONE = 0;
  /**
   * Shares 0 with VIDEO_RATIO_NONE, so getRatioNum treats a "none" code as 9:16.
   */
  public static final int VIDEO_RATIO_9_16 = 0;
  public static final int VIDEO_RATIO_1_1 = 1;
  public static final int VIDEO_RATIO_16_9 = 2;
  public static final int VIDEO_RATIO_3_4 = 3;
  public static final int VIDEO_RATIO_4_3 = 4;

  public static int[] getVideoRatioArray() {
    return new int[]{
        // 9:16
        VIDEO_RATIO_9_16,
        // 1:1
        VIDEO_RATIO_1_1,
        // 16:9
        VIDEO_RATIO_16_9,
        // 3:4
        VIDEO_RATIO_3_4,
        // 4:3
        VIDEO_RATIO_4_3,
    };
  }

  /**
   * These arrays are public and mutable, and getRatioNum returns the shared instance itself, so
   * changing an element changes it for every caller.
   */
  public static int[] VIDEO_RATIO_9_16_NUM = {9, 16};
  public static int[] VIDEO_RATIO_1_1_NUM = {1, 1};
  public static int[] VIDEO_RATIO_16_9_NUM = {16, 9};
  public static int[] VIDEO_RATIO_3_4_NUM = {3, 4};
  public static int[] VIDEO_RATIO_4_3_NUM = {4, 3};

  /**
   * Codes 1, 2 and 3 pass through unchanged. Code 0, code 4 and any other value become 0; for
   * example, 4 (4:3) maps to 0, the 9:16 code.
   */
  public static int getRealScope(int ratio) {
    switch (ratio) {
      case VIDEO_RATIO_1_1:
        return VIDEO_RATIO_1_1;
      case VIDEO_RATIO_16_9:
        return VIDEO_RATIO_16_9;
      case VIDEO_RATIO_3_4:
        return VIDEO_RATIO_3_4;
      default:
        return 0;
    }
  }

  public static int[] getRatioNum(int ratio) {
    switch (ratio) {
      case VIDEO_RATIO_9_16:
        return VIDEO_RATIO_9_16_NUM;
      case VIDEO_RATIO_1_1:
        return VIDEO_RATIO_1_1_NUM;
      case VIDEO_RATIO_16_9:
        return VIDEO_RATIO_16_9_NUM;
      case VIDEO_RATIO_3_4:
        return VIDEO_RATIO_3_4_NUM;
      case VIDEO_RATIO_4_3:
        return VIDEO_RATIO_4_3_NUM;
      // Codes outside 0 to 4 return null, so callers must check before indexing.
      default:
        return null;
    }
  }
}

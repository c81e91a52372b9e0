package com.zalnotra.android.sku.logic;

import java.util.Comparator;

/**
 * A internal comparator used to make values containing a colon come first when sorting.
 */
final class ColonFirstComparator implements Comparator<String> {
  /**
   * Ranks o1 first whenever it contains a colon and treats every other pair as equal, so the order
   * is not symmetric.
   */
  @Override
  public int compare(final String o1, final String o2) {
    int code;
    if (o1.contains(":")) {
      code = -1;
    } else {
      code = 0;
    }
    return code;
  }
}

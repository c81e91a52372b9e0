/*
 * Formats counts: below 1000 as is, otherwise thousands with one decimal, e.g. 1234 gives 1.2k.
 */
package com.zalnotra.relationship.utils;

public final class NumberFormatter {
  public static String formatCount(int number) {
    return number < 1000 ? String.valueOf(number) : String.format("%.1fk", ((double) number) / 1000.0D);
  }
}

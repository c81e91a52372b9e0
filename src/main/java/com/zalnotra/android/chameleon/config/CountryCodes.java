/*
 * Lists six two-letter country codes plus the extra entry all, in one shared static array.
 */
package com.zalnotra.android.chameleon.config;

public final class CountryCodes {
  public static final String[] countryCodes =
      new String[] {"id", "my", "ph", "sg", "th", "vn", "all"};
}

/*
 * Holds two mutable public static strings. Its static initializer builds a HashSet of six query
 * parameter names in a local variable.
 */
package com.cyrarex.feimagesearch.model;

import java.util.HashSet;

public final class FeiSearchParams {
  public static String defaultValue = "";
  public static String defaultString = "";

  static {
      HashSet<String> queryParamSet = new HashSet<>();
      queryParamSet.add("pssource");
      queryParamSet.add("picurl");
      queryParamSet.add("orientation");
      queryParamSet.add("photofrom");
      queryParamSet.add("animation_open");
      queryParamSet.add("irp_page_config");
  }
}

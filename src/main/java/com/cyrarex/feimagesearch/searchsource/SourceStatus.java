/*
 * Mutable holder for the current search source, its two earlier sources and a separate filter
 * source.
 */
package com.cyrarex.feimagesearch.searchsource;

public class SourceStatus {
  public String from = null;
  public String preFrom = null;
  public String prePreFrom = null;

  public String filterFrom = null;
}

/*
 * Lets an object supply its tracking page name and its getPageSpmB value.
 */
package com.zalnotra.android.compat.usertrack;

public interface PageNameProvider {
  String getPageName();
  String getPageSpmB();
}

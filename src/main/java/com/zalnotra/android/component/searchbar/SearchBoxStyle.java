/*
 * Search box variants: Homepage widens hint padding, and PDP starts hint auto-scroll.
 */
package com.zalnotra.android.component.searchbar;

public enum SearchBoxStyle {
  Default, Homepage, PDP
}

package com.zalnotra.android.search.srp.onesearch;

/**
 * Carries a single int style value; nothing here limits its range.
 */
public class SearchBarEvent$ChangeSearchBarStyle {

  public int changeBarStyle;
}

package com.zalnotra.android.search.srp.sortbar.event;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.util.ListStyle;

/**
 * Raised when the list style button is tapped; toStyle is the style to switch to.
 */
public class SortBarEvent$ListStyleClick {

  @NonNull
  public ListStyle toStyle;

  /**
   * Tab name sent along with the style change.
   */
  public String tab;

  public SortBarEvent$ListStyleClick(@NonNull ListStyle toStyle, String tab) {
    this.toStyle = toStyle;
    this.tab = tab;
  }
}

package com.zalnotra.android.search.srp.sortbar.event;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.util.ListStyle;

/**
 * Sets the starting list style; toStyle must not be null.
 */
public class SortBarEvent$InitListStyle {

  @NonNull
  public ListStyle toStyle;


  public SortBarEvent$InitListStyle(@NonNull ListStyle toStyle) {
    this.toStyle = toStyle;
  }
}

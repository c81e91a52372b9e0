/*
 * Row holder for selectable filter tags. setTagState passes the selected look to FilterTagFactory,
 * while getRoot returns null and the title, arrow, fold and line setters change no state.
 */
package com.zalnotra.android.category.listitem;

import android.view.View;
import android.view.ViewGroup;

import com.zalnotra.android.search.srp.filter.uikit.FilterTagFactory;

public class ItemViewHolder {

  public ViewGroup getRoot() {
    return null;
  }

  public void setTagState(View tagView, boolean isSelected){
    FilterTagFactory.setTagState(tagView, isSelected);
  }

  public void setTitle(String name) {

  }

  public void setOnArrowClick(View.OnClickListener clickListener) {

  }

  public void setFold(boolean isFold) {

  }

  public void setUnfoldLine(int lineSize) {

  }

  public void setAllInactive() {}
}

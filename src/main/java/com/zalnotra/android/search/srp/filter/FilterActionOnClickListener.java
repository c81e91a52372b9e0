/*
 * Each click on the attached view calls hideFilters on the owning LasSrpFilterView.
 */
package com.zalnotra.android.search.srp.filter;

import android.view.View;

final class FilterActionOnClickListener implements View.OnClickListener {

  final LasSrpFilterView view;

  FilterActionOnClickListener(LasSrpFilterView view) {
    this.view = view;
  }

  @Override
  public void onClick(View view) {
    this.view.hideFilters();
  }
}

/*
 * Toggles the size group's fold state when its title block is tapped, passing the inverse of
 * isFolded to setFold.
 */
package com.zalnotra.android.search.srp.filter.size;

import android.view.View;

final class FoldClickListener implements View.OnClickListener {

  final LasSrpFilterSizeGroupView groupView;

  FoldClickListener(LasSrpFilterSizeGroupView groupView) {
    this.groupView = groupView;
  }

  @Override
  public void onClick(View v) {
    boolean folded = !groupView.isFolded();
    groupView.setFold(folded);
  }
}

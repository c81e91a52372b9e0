/*
 * Forwards an option picked on a size page to the presenter, which rewrites the search parameters
 * and starts a search, then lets the group view clear other pages.
 */
package com.zalnotra.android.search.srp.filter.size;

import com.zalnotra.android.search.srp.filter.bean.FilterItemKVBean;
import com.zalnotra.android.search.srp.filter.size.single_page.SizeOptionsView;

final class ItemSelectListener implements SizeOptionsView.OptionSelectListener {

  final LasSrpFilterSizeGroupView groupView;

  ItemSelectListener(LasSrpFilterSizeGroupView groupView) {
    this.groupView = groupView;
  }

  @Override
  public final void onSelected(FilterItemKVBean value) {
    groupView.getPresenter().applyFilter(value);
    LasSrpFilterSizeGroupView.onPageChanged(groupView);
  }
}

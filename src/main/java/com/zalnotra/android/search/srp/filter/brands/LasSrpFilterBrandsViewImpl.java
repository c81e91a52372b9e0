/*
 * View that wraps a LasSrpFilterBrandsList, created in the constructor, and hands out its
 * RecyclerView. destroy drops the list, and setFilterGroup calls after that are ignored.
 */
package com.zalnotra.android.search.srp.filter.brands;

import android.app.Activity;
import android.view.ViewGroup;

import com.zalnotra.android.search.srp.filter.bean.SingleFilterGroupBean;

public final class LasSrpFilterBrandsViewImpl extends com.taobao.android.searchbaseframe.widget.b_2<ViewGroup, LasSrpFilterBrandsPresenter> implements LasSrpFilterBrandsView {
  private LasSrpFilterBrandsList listView;

  public LasSrpFilterBrandsViewImpl(Activity activity)
  {
    this.listView = new LasSrpFilterBrandsList(activity);
  }

  @Override
  public final void setFilterGroup(SingleFilterGroupBean bean) {
    if(this.listView == null) {
      return;
    }
    this.listView.bindFilterGroup(bean);
  }

  @Override
  public final void destroy() {
    this.listView = null;
  }

  @Override
  public final Object i0(Activity activity, ViewGroup viewGroup) {
    return this.listView.getRecyclerView();
  }
}

/*
 * Owns the brands RecyclerView and its adapter, both created in the constructor with a vertical
 * LinearLayoutManager. bindFilterGroup is the only way data reaches the list, and getRecyclerView
 * hands the view out to be attached.
 */
package com.zalnotra.android.search.srp.filter.brands;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.search.srp.filter.bean.SingleFilterGroupBean;

public final class LasSrpFilterBrandsList {
  private RecyclerView recyclerView;
  private LasSrpFilterBrandsItemAdapter adapter;

  public LasSrpFilterBrandsList(Activity activity) {
    this.recyclerView = new RecyclerView(activity);
    this.recyclerView.setLayoutManager(new LinearLayoutManager(null, LinearLayoutManager.VERTICAL, false));
    this.adapter = new LasSrpFilterBrandsItemAdapter(activity);
    this.recyclerView.setAdapter(this.adapter);
  }

  /**
   * Passes the group's section items to the adapter, which filters out empty sections, then
   * redraws the whole list; the bean must not be null.
   */
  public final void bindFilterGroup(SingleFilterGroupBean filterGroupBean) {
    this.adapter.setData(filterGroupBean.options);
    this.adapter.notifyDataSetChanged();
  }

  public final RecyclerView getRecyclerView() {
    return this.recyclerView;
  }
}

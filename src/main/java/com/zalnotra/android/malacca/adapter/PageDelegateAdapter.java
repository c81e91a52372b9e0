/*
 * Root vlayout adapter for a page. Its constructor is protected, so only this package can create
 * it, and it passes null to the superclass.
 */
package com.zalnotra.android.malacca.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;

public final class PageDelegateAdapter extends DelegateAdapter {
  protected PageDelegateAdapter() {
    super(null);
  }

  @Override // com.alibaba.android.vlayout.DelegateAdapter
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    RecyclerView.ViewHolder holder = super.onCreateViewHolder(viewGroup, i);
    // A null holder from the superclass is replaced by an empty GenericViewHolder whenever a
    // parent exists.
    return (holder != null || viewGroup == null) ? holder : new GenericViewHolder(new View(viewGroup.getContext()));
  }
}

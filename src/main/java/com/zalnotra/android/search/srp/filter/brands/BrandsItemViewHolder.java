/*
 * Holds one brand-section row: the header text view found by its "title" tag and the
 * BrandSectionController that the adapter stored as the root layout's tag. Both lookups depend on
 * the layout built in LasSrpFilterBrandsItemAdapter.onCreateViewHolder.
 */
package com.zalnotra.android.search.srp.filter.brands;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.search.srp.filter.brands.section.BrandSectionController;
import com.zalnotra.core.view.FontTextView;

public final class BrandsItemViewHolder extends RecyclerView.ViewHolder {
  BrandSectionController section;
  FontTextView titleView;

  public BrandsItemViewHolder(@NonNull LinearLayout layout) {
    super(layout);
    this.titleView = layout.findViewWithTag("title");
    this.section = (BrandSectionController)layout.getTag();
  }
}

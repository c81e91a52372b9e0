/*
 * RecyclerView adapter for category rows. Each row is inflated from the category item layout and
 * wrapped in a CategoryItemCategoryHolder, and setData replaces the stored JSONArray and notifies
 * the view of the change.
 */
package com.zalnotra.android.category.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.zaldelio.android.R;

public class CategoryItemCategoryAdapter
    extends RecyclerView.Adapter {

  private Context context;
  private JSONArray data;

  @NonNull
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // attachToRoot is false so that RecyclerView adds the view itself, while parent still supplies
    // the layout params.
    View view =
        LayoutInflater.from(context).inflate(R.layout.las_category_item_category_item, parent, false);
    return new CategoryItemCategoryHolder(view);
  }

  @Override
  public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
    // The cast holds because onCreateViewHolder creates only this holder type.
    CategoryItemCategoryHolder emptyHolder = (CategoryItemCategoryHolder) holder;
  }

  @Override
  public int getItemCount() {
    return 0;
  }

  public void setData(JSONArray data) {
    this.data = data;
    notifyDataSetChanged();
  }
}

/*
 * Puts the same bottom gap under every row, read from a dimension resource, and keeps the other
 * offsets the superclass set.
 */
package com.alvavia.android.address.list.adapter.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldelio.android.R;

public final class AddressItemDecoration extends RecyclerView.ItemDecoration {

  @Override
  public final void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
    super.getItemOffsets(rect, view, recyclerView, state);
    // Only bottom is overwritten, so the gap falls between consecutive rows.
    rect.bottom = view.getContext().getResources().getDimensionPixelSize(R.dimen.arise_address_item_vertical_padding);
  }
}

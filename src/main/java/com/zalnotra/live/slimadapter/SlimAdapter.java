package com.zalnotra.live.slimadapter;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a plain list of items; subclasses create the SlimViewHolder for each
 * view type.
 */
public abstract class SlimAdapter extends SlimBaseAdapter {
  private final List<Object> data = new ArrayList<>();

  /**
   * Items are copied, so later changes to the caller's list do not show. Null clears the list.
   */
  public SlimAdapter updateData(List<?> items) {
    data.clear();
    if (items != null) {
      data.addAll(items);
    }
    notifyDataSetChanged();
    return this;
  }

  /**
   * The live backing list; changes made through it need a notify call to show.
   */
  public List<Object> getData() {
    return data;
  }

  public Object getItem(int position) {
    return data.get(position);
  }

  @Override
  public int getItemCount() {
    return data.size();
  }
}

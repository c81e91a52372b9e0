package com.zalnotra.live.slimadapter.viewinjector;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds the views of one item by id and keeps them, so a holder looks each id up only once.
 */
public final class ViewInjectorHelper {
  private final SparseArray<View> views = new SparseArray<>();

  @SuppressWarnings("unchecked")
  public <T extends View> T findViewById(View itemView, int id) {
    // Views are cached by id. A later call with a different itemView still gets the first one's
    // views. A missing id is looked up again.
    View view = views.get(id);
    if (view == null && itemView != null) {
      view = itemView.findViewById(id);
      views.put(id, view);
    }
    return (T) view;
  }
}

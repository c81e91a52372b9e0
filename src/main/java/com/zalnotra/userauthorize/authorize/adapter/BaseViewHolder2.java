/*
 * RecyclerView view holder that keeps its root view and caches child views by id, so binding the
 * same row again skips a new search of the view tree.
 */
package com.zalnotra.userauthorize.authorize.adapter;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BaseViewHolder2 extends RecyclerView.ViewHolder {
  @NotNull
  private final View rootView;

  // Caches looked-up child views by id
  @NotNull
  private SparseArray<View> viewCache;

  @Nullable
  public final <T extends View> T findViewById(int viewId) {
    // On a cache miss the child is searched under itemView and stored. The cast to T is unchecked,
    // so a wrong type only fails where the caller assigns the result.
    View cacheView = viewCache.get(viewId);
    if (cacheView == null) {
      cacheView = this.itemView.findViewById(viewId);
      this.viewCache.put(viewId, cacheView);
    }
    return (T) (cacheView instanceof View ? cacheView : null);
  }

  public BaseViewHolder2(@NotNull View view) {
    super(view);
    this.rootView = view;
    this.viewCache = new SparseArray<>();
  }

  @NotNull
  public final View getView() {
    return this.rootView;
  }
}

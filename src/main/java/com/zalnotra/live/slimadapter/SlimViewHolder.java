/*
 * Holder base that creates one ViewInjectorHelper on its first bind and reuses it on later binds.
 * It then hands control to the subclass's onBindData each time.
 */
package com.zalnotra.live.slimadapter;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.live.slimadapter.viewinjector.ViewInjectorHelper;

public abstract class SlimViewHolder<D> extends RecyclerView.ViewHolder {
  private ViewInjectorHelper viewInjector;

  public SlimViewHolder() {
    super(null);
  }

  final void bindItem(int adapterPosition) {
    if (viewInjector == null) {
      viewInjector = new ViewInjectorHelper();
    }
    onBindData();
  }

  protected abstract void onBindData();
}

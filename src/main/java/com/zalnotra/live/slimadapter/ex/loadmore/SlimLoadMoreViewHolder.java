/*
 * Holder for the load-more row. Binding adds nothing beyond the base class's injector setup.
 */
package com.zalnotra.live.slimadapter.ex.loadmore;

import com.zalnotra.live.slimadapter.SlimViewHolder;

public final class SlimLoadMoreViewHolder extends SlimViewHolder<SlimMoreLoader> {

  public SlimLoadMoreViewHolder() {
    super();
  }

  @Override
  protected void onBindData() {

  }
}

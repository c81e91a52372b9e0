/*
 * Scroll listener that acts when a list goes idle with at least one completely visible item. It
 * depends on an adapter supplied earlier through setSlimAdapter.
 */
package com.zalnotra.live.slimadapter.ex.loadmore;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.live.slimadapter.SlimAdapter;

import java.util.Objects;

public abstract class SlimMoreLoader extends RecyclerView.OnScrollListener {
  private SlimAdapter slimAdapter;

  public SlimLoadMoreView getLoadMoreView() {
    new SlimLoadMoreView();
    throw new NullPointerException();
  }

  public void setSlimAdapter(SlimAdapter slimAdapter) {
    this.slimAdapter = slimAdapter;
  }

  @Override
  public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    super.onScrollStateChanged(recyclerView, newState);
    // The cast requires a LinearLayoutManager or a subclass of it. A value of -1 means no item is
    // completely visible, so nothing happens.
    if (newState == RecyclerView.SCROLL_STATE_IDLE
        && -1 != ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition()) {
      // Throws NullPointerException here if setSlimAdapter was never called before scrolling
      // stopped.
      Objects.requireNonNull(slimAdapter);
    }
  }
}

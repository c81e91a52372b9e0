/*
 * Nested recycler view that, on each touch dispatch, tells its nearest PartnerRecyclerView
 * ancestor not to intercept touches. When fixScroll is set, it tells its direct parent the same.
 * The ancestor is looked up on attach and on touch until found, then cached in recyclerView.
 */
package com.zalnotra.android.search.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zalnotra.android.component.recommend.container.NestedRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;

public class SrpErrorRecyclerView extends NestedRecyclerView {

  private PartnerRecyclerView recyclerView;
  private boolean fixScroll = false;

  public SrpErrorRecyclerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SrpErrorRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, 0);
  }

  /**
   * Walks up the parent chain until it reaches a PartnerRecyclerView or a parent that is not a
   * ViewGroup. The field stays null when none is found, and an exception during the walk is
   * swallowed.
   */
  private void getRecyclerView() {
    if (recyclerView != null) {
      return;
    }
    View target = this;
    try {
      while (!(target instanceof PartnerRecyclerView)
          && target != null && target.getParent() instanceof ViewGroup) {
        target = (ViewGroup) target.getParent();
      }
      if (target instanceof PartnerRecyclerView) {
        recyclerView = (PartnerRecyclerView) target;
      }
    } catch (Exception e) {
    }
  }

  @Override
  public final boolean dispatchTouchEvent(MotionEvent ev) {
    getRecyclerView();
    if (recyclerView != null) {
      // Requested on every event because a parent clears this flag at the start of each new
      // gesture.
      recyclerView.requestDisallowInterceptTouchEvent(true);
    }
    if (fixScroll) {
      getParent().requestDisallowInterceptTouchEvent(true);
    }
    return super.dispatchTouchEvent(ev);
  }

  @Override
  protected final void onAttachedToWindow() {
    super.onAttachedToWindow();
    getRecyclerView();
  }

  /**
   * Takes effect from the next dispatched touch event.
   */
  public void setNeedFixScroll(boolean fixScroll) {
    this.fixScroll = fixScroll;
  }
}

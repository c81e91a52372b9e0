/*
 * Recommend list view built on BaseListView around a PartnerRecyclerView. It does not make the
 * recycler view itself: createView takes it from the presenter, then hands it to initListView.
 * Item decoration, waterfall gap, list styling and scroll tuning all read the RcmdConfig obtained
 * from the core, so those settings change through configuration rather than here.
 */
package com.taobao.android.searchbaseframe.business.recommend.list;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.common.list.BaseListView;
import com.taobao.android.searchbaseframe.business.recommend.RcmdConfig;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.util.ListStyle;

public class BaseRcmdListView
  extends BaseListView<PartnerRecyclerView, IRcmdListPresenter>
  implements IRcmdListView
{
  protected PartnerRecyclerView recyclerView;
  
  public PartnerRecyclerView getView()
  {
    return recyclerView;
  }
  
  @NonNull
  public final Object createView(@NonNull Activity activity, @NonNull ViewGroup container)
  {
    // The presenter must be attached and able to supply the view before createView runs, and
    // getView returns that same object.
    recyclerView = getPresenter().getRecyclerView2();
    // Turns off the edge glow.
    recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    initListView(recyclerView, activity, container);
    return recyclerView;
  }
  
  protected final RecyclerView.ItemDecoration createItemDecoration(int topPadding)
  {
    return ((RcmdConfig)getCore().config().rcmd()).STYLE_PROVIDER.createItemDecoration(topPadding, getPresenter().getDatasource());
  }
  
  protected final int getWaterfallGap()
  {
    return ((RcmdConfig)getCore().config().rcmd()).WATERFALL_GAP;
  }
  
  /**
   * Styling is handed to the configured style provider together with the base class's
   * layoutManager and itemDecoration, which must already be set up.
   */
  protected final void applyListStyle(@NonNull ListStyle style)
  {
    ((RcmdConfig)getCore().config().rcmd()).STYLE_PROVIDER.applyListStyle(style, layoutManager, getPresenter().getDatasource(), recyclerView, itemDecoration);
  }
  
  public void setupRecyclerView(PartnerRecyclerView recyclerView)
  {
    recyclerView.setFlingFactor(((RcmdConfig)getCore().config().rcmd()).FACTOR_FLING);
    recyclerView.setPreRequestCellThreshold(((RcmdConfig)getCore().config().rcmd()).PREREQUEST_THRESHOLD);
    recyclerView.setTriggerScrollDistance(((RcmdConfig)getCore().config().rcmd()).TRIGGER_SCROLL_DISTANCE);
    // Animation is only switched on here, never switched off.
    if (((RcmdConfig)getCore().config().rcmd()).NEED_ANIMATION) {
      recyclerView.enableAnimation();
    }
  }
}

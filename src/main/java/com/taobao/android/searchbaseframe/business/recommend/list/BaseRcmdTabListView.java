/*
 * Recommend tab list view, similar to BaseRcmdListView but creating its own PartnerRecyclerView.
 * The presenter's shouldNestScroll result decides whether the view comes from a layout resource or
 * is built in code to fill the container. Either way the configured background color is applied
 * before initListView, and decoration, gap, styling and scroll tuning come from RcmdConfig.
 */
package com.taobao.android.searchbaseframe.business.recommend.list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.business.common.list.BaseListView;
import com.taobao.android.searchbaseframe.business.recommend.RcmdConfig;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.util.ViewBackgrounds;

public class BaseRcmdTabListView
  extends BaseListView<RecyclerView, IRcmdTabListPresenter>
  implements IRcmdTabListView
{
  protected PartnerRecyclerView recyclerView;
  
  public RecyclerView getView()
  {
    return recyclerView;
  }
  
  @NonNull
  public final Object createView(@NonNull Activity activity, @NonNull ViewGroup container)
  {
    if (getPresenter().shouldNestScroll()) {
      // Inflated with attachToRoot false, so the container only provides layout parameters and the
      // caller attaches the view.
      recyclerView = ((PartnerRecyclerView)LayoutInflater.from(activity).inflate(R.layout.libsf_rcmd_tab_list, container, false));
    } else {
      // Without nested scrolling, a plain instance is made directly from the activity.
      recyclerView = new PartnerRecyclerView(activity);
      // The list fills its container both ways.
      recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
    ViewBackgrounds.applyBackgroundColor(((RcmdConfig)getCore().config().rcmd()).LIST_BACKGROUND_COLOR, recyclerView);
    initListView(recyclerView, activity, container);
    return recyclerView;
  }
  
  /**
   * Uses the presenter's datasource, so the presenter must be attached before the base class asks
   * for a decoration.
   */
  protected final RecyclerView.ItemDecoration createItemDecoration(int topPadding)
  {
    return ((RcmdConfig)getCore().config().rcmd()).STYLE_PROVIDER.createItemDecoration(topPadding, getPresenter().getDatasource());
  }
  
  protected final int getWaterfallGap()
  {
    return ((RcmdConfig)getCore().config().rcmd()).WATERFALL_GAP;
  }
  
  protected final void applyListStyle(@NonNull ListStyle style)
  {
    ((RcmdConfig)getCore().config().rcmd()).STYLE_PROVIDER.applyListStyle(style, layoutManager, getPresenter().getDatasource(), recyclerView, itemDecoration);
  }
  
  /**
   * Copies the fling factor, pre-request threshold and trigger distance from RcmdConfig onto the
   * given view, which is the parameter and not necessarily the recyclerView field.
   */
  public void setupRecyclerView(PartnerRecyclerView recyclerView)
  {
    recyclerView.setFlingFactor(((RcmdConfig)getCore().config().rcmd()).FACTOR_FLING);
    recyclerView.setPreRequestCellThreshold(((RcmdConfig)getCore().config().rcmd()).PREREQUEST_THRESHOLD);
    recyclerView.setTriggerScrollDistance(((RcmdConfig)getCore().config().rcmd()).TRIGGER_SCROLL_DISTANCE);
    if (((RcmdConfig)getCore().config().rcmd()).NEED_ANIMATION) {
      recyclerView.enableAnimation();
    }
  }
}

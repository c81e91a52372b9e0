/*
 * Lays out one SortBarItemView per SortBarItemInfo and keeps the resulting sort condition. Item
 * clicks arrive in handleSortStateChanged, which tracks a click event and resets the other items
 * when the clicked one is exclusive. It then rebuilds sortCondition from the clicked item and
 * calls the host's onSortConditionChanged, so the host can read getSortCondition.
 */
package com.zalnotra.aios.base.sortbar;

import android.widget.LinearLayout;

import com.zalnotra.aios.base.utils.AiosLog;
import com.zalnotra.aios.base.utils.AiosTracker;

import java.util.HashMap;
import java.util.List;

public class SortBarView extends LinearLayout {
  private List<SortBarItemInfo> sortBarItems;
  private String sortCondition;

  private ISortHost host;

  protected SortBarView() {
    super(null);
  }

  static void handleSortStateChanged(SortBarView host, SortBarItemInfo itemInfo) {
    HashMap<String, String> map = new HashMap<>(8);
    map.put("key", itemInfo.key);
    map.put("activeState", itemInfo.activeState);
    ISortHost iSortHost = host.host;
    AiosTracker.trackClick(iSortHost != null ? iSortHost.getPageName() : "page_aios", "/lzdaios.sortbar", map);

    StringBuilder sb = new StringBuilder();
    // getChildAt(i) relies on setData having added exactly one child per list entry, in list
    // order, so child index i matches item i.
    int size = host.sortBarItems.size();
    for (int i = 0; i < size; ++i) {
      SortBarItemInfo info = host.sortBarItems.get(i);
      // An exclusive item resets all other items
      if (info != itemInfo && itemInfo.isExclusiveSort()) {
        // The reset item is passed to setData again so its view repaints in its initial state.
        info.resetState();
        ((SortBarItemView) host.getChildAt(i)).setData(info);
      }
    }
    // Only the clicked item is recorded: key k with active state s yields "k=s", and the other
    // items' states are not included.
    host.sortCondition = sb.append(itemInfo.key).append("=").append(itemInfo.activeState).toString();
    AiosLog.debug("SortBarView", "handleSortStateChanged: sortCondition = " + host.sortCondition);
    ISortHost iSortHost2 = host.host;
    if (iSortHost2 != null) {
      iSortHost2.onSortConditionChanged();
    }
  }

  public void setData(List<SortBarItemInfo> sortBarItemInfoList) {
    if (AiosLog.DEBUG) {
      AiosLog.debug("SortBarView", "setData: sortBarItemInfoList = " + sortBarItemInfoList);
    }
    this.sortBarItems = sortBarItemInfoList;
    if (sortBarItemInfoList == null || sortBarItemInfoList.isEmpty()) {
      // A null or empty list hides the bar and returns before the children are rebuilt.
      setVisibility(GONE);
      return;
    }

    removeAllViews();
    setVisibility(VISIBLE);
    for (SortBarItemInfo one : sortBarItemInfoList) {
      SortBarItemView view = new SortBarItemView(getContext());
      view.setData(one);
      view.setOnSortStateChangedListener(new SortStateListenerAdapter(SortBarView.this));
      addView(view);
    }
  }

  public String getSortCondition() {
    return sortCondition;
  }

  public void setHost(ISortHost iSortHost) {
    this.host = iSortHost;
  }

  public interface ISortHost {
    void onSortConditionChanged();
    String getPageName();
  }
}

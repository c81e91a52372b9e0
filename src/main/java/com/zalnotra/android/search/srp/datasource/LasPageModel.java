/*
 * Holds page-level state for a search result page on top of PageModel. This covers business and
 * tracking params, in-shop and category flags, refresh state per tab, and layout switches for the
 * search bar and single-child mode. Its main logic fires the first-screen performance event on one
 * chosen call of tryFireFirstScreenPerfMeasureEvent, counted across repeated calls.
 * resetFirstScreenCheckCount restarts that count.
 */
package com.zalnotra.android.search.srp.datasource;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.alibaba.android.dingtalk.anrcanary.base.launch.LaunchLog;
import com.zalnotra.android.search.SearchParamsHelper;
import com.zalnotra.android.search.SearchConstants;
import com.zalnotra.android.search.srp.cell.ProductCellBean;
import com.zalnotra.android.search.track.SrpTrackUtils;
import com.taobao.android.searchbaseframe.business.srp.widget.PageModel;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.track.FirstScreenPerfMeasureEvent;

import java.util.HashMap;
import java.util.Map;

public class LasPageModel extends PageModel<LasDatasource> {
  private String bizParams;
  private Map<String, String> utParams;
  private boolean inShop = false;
  private boolean isCategory = false;
  private boolean isRefresh = false;
  /**
   * Counts the tryFireFirstScreenPerfMeasureEvent calls that got past the list checks, and is
   * compared with expectedCount to pick the call that fires.
   */
  private int firstScreenCheckCount = 0;

  /**
   * Maps a tab name to its refreshed flag, with a starting capacity of 8; resetRefreshState clears
   * it.
   */
  private final HashMap refreshedTabs = new HashMap<String, Boolean>(8);

  public LasPageModel(@NonNull LasDatasource initDatasource, @NonNull LasSearchContext searchContext) {
    super(initDatasource, searchContext);
  }

  public String getBizParams() {
    return bizParams;
  }

  public Map<String, String> getUtParams() {
    return utParams;
  }

  @Override
  public final void tryFireFirstScreenPerfMeasureEvent() {
    try {
      // Category and in-shop pages never report first-screen time.
      if (isCategory || inShop) {
        return;
      }

      FirstScreenPerfMeasureEvent e = getFirstScreenPerfMeasureEvent();
      LasDatasource ds = getInitDatasource();
      BaseSearchResult result = (BaseSearchResult) ds.getTotalSearchResult();
      if (result == null) {
        return;
      }
      // A first cell marked fake ends the call before the counter moves.
      if (result.getCells().size() > 0) {
        ProductCellBean productCellBean = (ProductCellBean) result.getCell(0);
        if (productCellBean.isFake()) {
          return;
        }
      }
      int size = result.getCells().size();
      if (size < 1) {
        return;
      }
      // track on the fourth item, or on the last one when there are fewer
      final int expectedCount = size < 4 ? size - 1 : 3;

      // The post-increment compares the count from before this call. With 2 cells expectedCount is
      // 1, so the second counted call fires; with 10 cells it is 3, so the fourth call fires.
      if ((firstScreenCheckCount++) != expectedCount) {
        return;
      }
      // The event is marked done before the start-time check, so a zero start time also blocks any
      // later attempt on this event.
      if (e.isDone()) {
        return;
      }
      e.setDone(true);
      if (e.getStartTime() == 0) {
        return;
      }
      e.setEndTime(System.currentTimeMillis());
      // use first req time
      e.setStartTime(getCurrentDatasource().getStartSearchTime());
      // use initial page name
      e.setPageName(getInitDatasource().getTrackingPageName());
      e.setName(String.valueOf(SearchConstants.isPerformanceBucketEnabled() ? 1 : 0));

      StringBuilder sb = new StringBuilder();
      sb.append("FirstScreen Time= ");
      // Both logged durations are absolute values, so they are never negative.
      sb.append(Math.abs(e.getEndTime() - e.getPageStartTime())).append(" || ");
      sb.append("Request Time + render Time = ");
      sb.append(Math.abs(e.getEndTime() - e.getStartTime()));
      LaunchLog.log("optimizer", sb.toString());

      // Posts to the init datasource's core event bus on the main thread, whatever thread made
      // this call.
      new Handler(Looper.getMainLooper()).post(() -> getInitDatasource().getCore().eventBus().post(e));
    } catch (Exception exception) {
      // Any failure, such as a first cell that is not a ProductCellBean, is reported here rather
      // than thrown.
      SrpTrackUtils.reportError("LasPageModel", "tryFireFirstScreenPerfMesasureEvent", exception.getMessage());
    }
  }

  public final Boolean getRefreshedTab(String tabName) {
    // Returns null for a tab that has not been set since the last resetRefreshState.
    return (Boolean) refreshedTabs.get(tabName);
  }

  public final boolean isCategory() {
    return isCategory;
  }

  public final boolean isInShop() {
    return inShop;
  }

  public final boolean isRefresh() {
    return isRefresh;
  }

  public final void resetFirstScreenCheckCount() {
    firstScreenCheckCount = 0;
  }

  public final void resetRefreshState() {
    refreshedTabs.clear();
    isRefresh = false;
  }

  private boolean createSearchBar = true;
  private boolean singleChildMode;

  /** Whether the page makes its own search bar (the in-shop list does not). */
  public boolean isCreateSearchBar() {
    return createSearchBar;
  }

  public void setCreateSearchBar(boolean createSearchBar) {
    this.createSearchBar = createSearchBar;
  }

  /** Whether the page shows one child page only (no tabs). */
  public boolean isSingleChildMode() {
    return singleChildMode;
  }

  public void setSingleChildMode(boolean singleChildMode) {
    this.singleChildMode = singleChildMode;
  }

  public void setBizParams(String bizParams) {
    // Stores the string as rewritten by SearchParamsHelper.renamePageKey, not the raw input.
    this.bizParams = SearchParamsHelper.renamePageKey(bizParams);
  }

  public void setInShop(boolean inShop) {
    this.inShop = inShop;
  }

  public void setIsCategory(boolean isCategory) {
    this.isCategory = isCategory;
  }

  public void setIsRefresh(boolean isRefresh) {
    this.isRefresh = isRefresh;
  }

  public void setRefreshedTab(String tab, Boolean done) {
    refreshedTabs.put(tab, done);
  }

  public void setUtParams(Map<String, String> utParams) {
    this.utParams = utParams;
  }
}

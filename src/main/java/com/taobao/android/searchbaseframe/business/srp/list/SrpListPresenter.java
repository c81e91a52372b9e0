/*
 * Tracks how long each list cell stays visible and reports it to a CellExposureListener, besides
 * relaying page events to the list view. exposeTimes maps a cell position to the time it became
 * visible; updateExposure compares it with the currently visible cells, sending appear calls for
 * new ones and disappear calls with the elapsed time for those gone. When the datasource's total
 * result object changes, or the list is paused or left, all open exposures are closed against the
 * result they belong to. Data binding, refresh, resume and tab changes trigger the update.
 */
package com.taobao.android.searchbaseframe.business.srp.list;

import android.app.Activity;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.business.common.list.BaseListAdapter;
import com.taobao.android.searchbaseframe.business.common.list.BaseListPresenter;
import com.taobao.android.searchbaseframe.business.common.list.BaseListWidget2;
import com.taobao.android.searchbaseframe.business.srp.SFSrpConfig;
import com.taobao.android.searchbaseframe.business.srp.DatasourceProvider;
import com.taobao.android.searchbaseframe.business.srp.childpage.event.ChildPageEvent;
import com.taobao.android.searchbaseframe.business.srp.childpage.event.ChildPageRefreshEvent;
import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;
import com.taobao.android.searchbaseframe.business.srp.page.event.PageEvent;
import com.taobao.android.searchbaseframe.business.srp.list.cell.SrpListCellAdapter;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.CellExposureListener;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.event.CommonPageEvent;
import com.taobao.android.searchbaseframe.nx3.bean.WeexCellBean;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.uikit.feature.view.TRecyclerView;

/**
 * 列表页面presenter
 *
 */
public final class SrpListPresenter extends BaseListPresenter implements SrpListPresenterContract {

  /**
   * Start time in milliseconds per exposed cell position; a key is present only while its cell is
   * counted as visible.
   */
  private final SparseArrayCompat<Long> exposeTimes = new SparseArrayCompat<>();
  /**
   * Scratch set reused by updateExposure: filled by the view, then reduced to positions that have
   * just become visible.
   */
  private final SparseArrayCompat<Boolean> visibleCells = new SparseArrayCompat<>();
  /**
   * Scratch set of positions that were exposed but are no longer visible; cleared on each update.
   */
  private final SparseArrayCompat<Boolean> invisibleCells = new SparseArrayCompat<>();
  private CellExposureListener cellListener;
  private BaseSearchResult searchResult;


  /**
   * 切换数据源时上报旧数据中已曝光item的曝光时长
   *
   * @param result 当前数据
   */
  private void switchSearchResult(BaseSearchResult result) {
    // Compared by reference, so a new result object closes every open exposure even if its cells
    // are the same.
    BaseSearchResult oldResult = this.searchResult;
    if (result != oldResult) {
      this.searchResult = result;
      long currentTime = System.currentTimeMillis();
      for (int i = 0; i < exposeTimes.size(); i++) {
        int cellPosition = exposeTimes.keyAt(i);
        long time = currentTime - exposeTimes.get(cellPosition, null);
        // Positions beyond the old result's size are dropped without a report, since no cell bean
        // exists for them.
        if (oldResult != null && cellPosition < oldResult.getCellsCount()) {
          BaseCellBean cellBean = oldResult.getCell(cellPosition);
          cellListener.onCellDisappear(cellPosition, cellBean, time, oldResult, getDatasource());
        }
      }
      // Clearing here means the next update treats every visible cell as newly appearing in the
      // new result.
      exposeTimes.clear();
    }
  }

  /**
   * 离开列表时上报所有已曝光item的曝光时长
   */
  private void reportAllExposure() {
    BaseSearchResult curResult = getDatasource().getTotalSearchResult();
    // Run first so exposures of an older result are reported against that result, not against the
    // current one.
    switchSearchResult(curResult);

    long currentTime = System.currentTimeMillis();
    for (int i = 0; i < this.exposeTimes.size(); i++) {
      int cellPosition = this.exposeTimes.keyAt(i);
      long time = currentTime - this.exposeTimes.get(cellPosition, null);
      if (curResult != null && cellPosition < curResult.getCellsCount()) {
        BaseCellBean cellBean = curResult.getCell(cellPosition);
        this.cellListener.onCellDisappear(cellPosition, cellBean, time, curResult, getDatasource());
      }

    }
    this.exposeTimes.clear();
  }

  /**
   * 如果当前是在列表页则处理曝光
   */
  private void updateExposure() {
    if (this.cellListener == null) {
      return;
    }
    ((IBaseSrpListView) getIView()).findVisibleCells(
        ((IBaseSrpListView) getIView()).getRecyclerView().getHeight(), this.visibleCells);
    // Visible cells are gathered even when the page is inactive, but exposure only changes while
    // the page is active.
    if (isPageActive()) {
      BaseSearchResult curResult = getDatasource().getTotalSearchResult();
      switchSearchResult(curResult);

      this.invisibleCells.clear();

      // For example, with exposures at {3,4,5} and visible {4,5,6}: 3 goes to invisibleCells, 4
      // and 5 are removed from visibleCells and keep their start times, leaving only 6 as newly
      // visible.
      int exposeSize = this.exposeTimes.size();
      for (int i = 0; i < exposeSize; i++) {
        int cellPosition = this.exposeTimes.keyAt(i);
        if (this.visibleCells.get(cellPosition, null) == null) {
          this.invisibleCells.put(cellPosition, Boolean.TRUE);
        } else {
          this.visibleCells.remove(cellPosition);
        }
      }

      //处理进入可视区域的item
      long currentTime = System.currentTimeMillis();
      for (int i = 0; i < this.visibleCells.size(); i++) {
        int cellPosition = this.visibleCells.keyAt(i);
        // The start time is recorded even when the position is past the result size, so a later
        // disappear still removes it.
        this.exposeTimes.put(cellPosition, currentTime);
        if (curResult != null && cellPosition < curResult.getCellsCount()) {
          BaseCellBean cellBean = curResult.getCell(cellPosition);
          this.cellListener.onCellAppear(cellPosition, cellBean, curResult, getDatasource());
        }
      }

      //处理离开可视区域的item
      for (int i = 0; i < this.invisibleCells.size(); i++) {
        int cellPosition = this.invisibleCells.keyAt(i);
        // Read before the remove below, which would otherwise lose the start time needed for the
        // duration.
        long time = currentTime - this.exposeTimes.get(cellPosition, null);
        if (curResult != null && cellPosition < curResult.getCellsCount()) {
          BaseCellBean cellBean = curResult.getCell(cellPosition);
          this.cellListener.onCellDisappear(cellPosition, cellBean, time, curResult, getDatasource());
        }
        this.exposeTimes.remove(cellPosition);
      }
    }
  }

  public void onEventMainThread(ChildPageRefreshEvent event) {
    SearchAppBarLayout.AppBarPartner appBarPartner = ((IBaseSrpListView) getIView()).getAppBarPartner();
    ((BaseSrpListWidget) getWidget()).postEvent(new PageEvent.BindPartner(appBarPartner));
  }

  /**
   * 子页面tab切换列表接受事件
   *
   * @param event 切换事件
   */
  @CallSuper
  public final void onEventMainThread(ChildPageEvent.TabChanged event) {
    // Tab state is updated first so isPageActive reflects the new tab when choosing between
    // updating and closing exposures.
    handleTabChanged();
    if (isPageActive()) {
      updateExposure();
    } else {
      reportAllExposure();
    }
  }

  @Override
  protected final void onBindData() {
    super.onBindData();
    if (this.cellListener != null) {
      updateExposure();
    }
  }

  @Override
  public final void init() {
    super.init();
    setVideoPlay(true);
    Object creatorObj = ((BaseSrpListWidget) getWidget()).getModel()
        .getPageModel()
        .getExtra("cellListenerFactory");
    if (creatorObj instanceof DatasourceProvider) {
      DatasourceProvider factory = (DatasourceProvider) creatorObj;
      getDatasource();
      WidgetModelAdapter model = ((BaseSrpListWidget) getWidget()).getModel();
      cellListener = factory
          .getDatasource();
    }
  }


  /**
   * 设置列表空白头部的可见性
   *
   * @param event 同步事件
   */
  public void onEventMainThread(PageEvent.ChangeBlankHeaderVisibility event) {
    ((IBaseSrpListView) getIView()).setBlankHeaderHeightVisibility(event.visibility);
  }

  public void onEventMainThread(PageEvent.ScrollListBy event) {
    ((IBaseSrpListView) getIView()).scrollRecyclerBy(event.dy);
  }

  public void onEventMainThread(PageEvent.SyncHeaderHeight event) {
    ((IBaseSrpListView) getIView()).setBlankHeaderHeight(event.height);
  }

  public void onEventMainThread(CommonPageEvent.DegradeEvent event) {

    // The datasource is read from the widget's model here rather than through getDatasource().
    BaseSearchResult searchResult = ((BaseSrpListWidget) getWidget())
        .getModel()
        .getCurrentDatasource()
        .getTotalSearchResult();
    if (searchResult == null) {
      return;
    }

    if (!(getAdapter() instanceof BaseListAdapter)) {
      return;
    }
    BaseListAdapter adapter = getAdapter();
    // Positions at or past the adapter's item count are ignored; only Weex cells can be degraded.
    if (adapter.getItemCount() <= event.position) {
      return;
    }
    Object bean = adapter.getItem(event.position);
    if (!(bean instanceof WeexCellBean)) {
      return;
    }
    WeexCellBean weexCellBean = (WeexCellBean) bean;
    JSONObject model = weexCellBean.mWeexBean.model;
    //替换降级标签的type为传进的参数
    model.put("tItemType", event.degradeType);
    //按新的type重新解析cell数据
    BaseCellBean cellBean = ((BaseSrpListWidget) getWidget()).getCore().parserRegistry()
        .parseCell(model, searchResult, null);
    // The old bean is removed and the new one inserted at the event's position, keeping the cell
    // count unchanged.
    searchResult.getCells().remove(weexCellBean);
    searchResult.getCells().add(event.position, cellBean);
    RecyclerView.Adapter decoratorAdapter = ((IBaseSrpListView) getIView()).getRecyclerView().getAdapter();
    // The RecyclerView's adapter may put header rows before the cells; with 2 headers, position 5
    // is notified as row 7.
    decoratorAdapter.notifyItemChanged(decoratorAdapter instanceof TRecyclerView.HeaderViewAdapter ?
        ((TRecyclerView.HeaderViewAdapter) decoratorAdapter).getHeadersCount() + event.position : event.position);
  }

  @Override
  public final void onPause() {
    super.onPause();
    // Closes every open exposure when the list leaves the screen, so durations do not keep running
    // while paused.
    reportAllExposure();
  }

  @Override
  public final void onResume() {
    super.onResume();
    updateExposure();
  }

  @Override
  public final void onRefreshData() {
    super.onRefreshData();
    if (this.cellListener != null) {
      updateExposure();
    }
  }


  @Override
  protected final int getAppBarBottom() {
    // Returns 0 when no app bar partner or no partner view is bound.
    if (((IBaseSrpListView) getIView()).getAppBarPartner() != null
        && ((IBaseSrpListView) getIView()).getAppBarPartner().getPartner() != null) {
      return ((IBaseSrpListView) getIView()).getAppBarPartner().getPartner().getBottom();
    }
    return 0;
  }

  @Override
  protected final float getWaterfallGap() {
    // The gap comes from the list configuration rather than from the widget.
    return ((SFSrpConfig.ListConfig) getCore().config().list()).WATERFALL_GAP;
  }

  @NonNull
  @Override
  protected final BaseListAdapter createListAdapter(BaseListWidget2 listWidget, int spanCount,
      WidgetModelAdapter widgetModelAdapter, ListStyle listStyle, Activity activity) {
    BaseSrpListWidget widget = (BaseSrpListWidget) listWidget;
    return new SrpListCellAdapter(spanCount, activity, widgetModelAdapter, listStyle, widget);
  }
}

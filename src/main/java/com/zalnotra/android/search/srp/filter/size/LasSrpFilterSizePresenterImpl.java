/*
 * Connects a size filter container to its view and to the search datasource. bindContainer feeds
 * the view and restores a saved fold state. applyFilter rewrites the container's URL parameter
 * values and launches a new search. The event handlers clear that parameter on a location reset
 * and save the fold state. All of these read the bound container, so bindContainer must run before
 * any of them.
 */
package com.zalnotra.android.search.srp.filter.size;

import com.zalnotra.android.search.srp.datasource.LasDatasource;
import com.zalnotra.android.search.srp.datasource.LasLocalManager;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.filter.bean.FilterItemKVBean;
import com.zalnotra.android.search.srp.filter.bean.SizeFilterBean;
import com.zalnotra.android.search.srp.filter.bean.SizeFilterContainerBean;
import com.zalnotra.android.search.srp.filter.event.FilterReloadDataEvent;
import com.zalnotra.android.search.srp.filter.event.LocationResetEvent;
import com.zalnotra.android.search.track.SearchTrackHelper;
import com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl;
import com.taobao.android.searchbaseframe.event.g_2;
import com.taobao.android.searchbaseframe.widget.a_2;

public final class LasSrpFilterSizePresenterImpl extends a_2<LasSrpFilterSizeView, LasSrpFilterSizeWidget>
  implements LasSrpFilterSizePresenter {

  /**
   * Set by bindContainer and read by every later call for its title and URL key.
   */
  private SizeFilterContainerBean container;

  @Override
  public final void init() {
    // Subscribes to the scope datasource here and unsubscribes in destroy, so the two calls must
    // stay paired.
    getWidget().Y(this);
    ((LasModelAdapter) getWidget().getModel()).getScopeDatasource().subscribe(this);
  }

  @Override
  public final void destroy() {
    getWidget().a0(this);
    ((LasModelAdapter) getWidget().getModel()).getScopeDatasource().unsubscribe(this);
  }

  @Override
  public final void bindContainer(SizeFilterContainerBean filterContainerBean) {
    container = filterContainerBean;
    getIView().setData(filterContainerBean.options);
    getIView().setTitle(filterContainerBean.title);
    getIView().setUnfoldRow(filterContainerBean.unfoldRow);
    LasLocalManager localManager = (LasLocalManager) ((LasModelAdapter) getWidget().getModel()).getScopeDatasource()
        .getLocalDataManager();
    // Fold state is stored by title, so containers with the same title share it. A stored null or
    // false unfolds the view.
    if (localManager.filterState.containsKey(filterContainerBean.title)) {
      getIView().setFold((Boolean.TRUE.equals(localManager.filterState.get(filterContainerBean.title))));
    }
  }

  @Override
  public final void applyFilter(FilterItemKVBean value) {
    LasModelAdapter model = (LasModelAdapter) getWidget().getModel();
    LasDatasource datasource = model.getScopeDatasource();
    SearchTrackHelper.clickFilterDetail(model, container.title, value.title, container);

    SearchParamImpl param = datasource.getCurrentParam();
    LasLocalManager localManager = (LasLocalManager) datasource.getLocalDataManager();
    localManager.addSelectedFilterKey(container);
    // Adds or removes this value in the multi-value URL parameter according to its new selection
    // state; a selected value also removes the deselected options of its page.
    if (value.isSelected) {
      // Example: a page holds S, M and L and S is now selected. The values of M and L are removed
      // under the URL key and S is added, while values from other pages stay.
      for (SizeFilterBean page : container.options) {
        if (page.options.contains(value)) {
          for (FilterItemKVBean option : page.options) {
            if (!option.isSelected) {
              param.removeParamSetValue(container.urlKey, option.value);
            }
          }
        }
      }
      param.addParamSetValue(container.urlKey, value.value);
    } else {
      param.removeParamSetValue(container.urlKey, value.value);
    }

    getWidget().x(new FilterReloadDataEvent(datasource));
    // Marks the request as coming from the filter before the search starts.
    datasource.setParam("fromFilter", "filter");
    datasource.doNewSearch();
  }

  // 清除该筛选参数并取消全部选中
  public void onEventMainThread(LocationResetEvent event) {
    SearchParamImpl searchParbam = ((LasModelAdapter) getWidget().getModel()).getScopeDatasource().getCurrentParam();
    // Removes every value under this key at once, then the view clears all selection flags to
    // match.
    searchParbam.removeParam(container.urlKey);
    getIView().setAllInactive();
  }

  // 保存当前的展开/折叠状态
  public void onEventMainThread(g_2 event) {
    if (event.b()) {
      LasLocalManager localManager = (LasLocalManager) ((LasModelAdapter) getWidget().getModel()).getScopeDatasource()
          .getLocalDataManager();
      // bindContainer reads this back when the filter is bound again.
      localManager.filterState.put(container.title, getIView().isFolded());
    }
  }
}

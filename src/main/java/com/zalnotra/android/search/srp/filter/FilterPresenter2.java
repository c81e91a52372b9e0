/*
 * Drives a search-results filter panel: it opens and closes the panel, reads the filter groups of
 * the scope datasource's total search result (or requests them in the background), and binds each
 * group to a matching widget held by the owning SrpFilterWidget. Local broadcasts whose action
 * names start with the activity's string form trigger three things: category or brand navigation,
 * adding a selected-item tab, and quick filters that open either the full panel or a single group.
 * Event-bus handlers react to new search results, refreshes and sort-bar taps, while view
 * callbacks turn user actions into datasource calls. Confirming happens in onFilterReset and
 * resetting in onBackPressed. The fields panelVisible, filterBean, navType, navValue, groupName
 * and searchKeyword carry state between these paths, and init must run before any broadcast or
 * event is handled.
 */
package com.zalnotra.android.search.srp.filter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.android.dingtalk.diagnosis.utils.CountryUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyrarex.feimagesearch.searchsource.SearchSourceManager;
import com.zalnotra.android.design.toast.ToastBuilder;
import com.zalnotra.android.dinamic.filters.AbsFilterWidget;
import com.zalnotra.android.search.LasParamConstant;
import com.zalnotra.android.search.srp.datasource.LasDatasource;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.datasource.LasSearchResult;
import com.zalnotra.android.search.srp.event.CardEvents;
import com.zalnotra.android.search.srp.filter.bean.BaseFilterGroupBean;
import com.zalnotra.android.search.srp.filter.bean.ChartSizeGroupBean;
import com.zalnotra.android.search.srp.filter.bean.ColorGroupBean;
import com.zalnotra.android.search.srp.filter.bean.DropDownGroupBean;
import com.zalnotra.android.search.srp.filter.bean.FilterBean;
import com.zalnotra.android.search.srp.filter.bean.LocationFilterGroupBean;
import com.zalnotra.android.search.srp.filter.bean.MultiFilterGroupBean;
import com.zalnotra.android.search.srp.filter.bean.NormalGroupBean;
import com.zalnotra.android.search.srp.filter.bean.PriceFilterGroupBean;
import com.zalnotra.android.search.srp.filter.bean.QuickGroupBean;
import com.zalnotra.android.search.srp.filter.bean.RatingFilterGroupBean;
import com.zalnotra.android.search.srp.filter.bean.SelectedItemsGroupBean;
import com.zalnotra.android.search.srp.filter.bean.SingleFilterGroupBean;
import com.zalnotra.android.search.srp.filter.bean.SizeCategoryGroupBean;
import com.zalnotra.android.search.srp.filter.bean.SizeFilterContainerBean;
import com.zalnotra.android.search.srp.filter.bean.SortFilterGroupBean;
import com.zalnotra.android.search.srp.filter.bean.TreeFilterGroupBean;
import com.zalnotra.android.search.srp.filter.brands.LasSrpFilterBrandsWidgetContract;
import com.zalnotra.android.search.srp.filter.brands.searchbrand.SearchBrandWidget;
import com.zalnotra.android.search.srp.filter.category.CategoryFilterWidget;
import com.zalnotra.android.search.srp.filter.chartsize.ChartSizeWidget;
import com.zalnotra.android.search.srp.filter.color.ColorFilterWidget;
import com.zalnotra.android.search.srp.filter.dropdown.DropDownFilterWidget;
import com.zalnotra.android.search.srp.filter.event.FilterReloadDataEvent;
import com.zalnotra.android.search.srp.filter.event.GroupOpenEvent;
import com.zalnotra.android.search.srp.filter.event.LocationResetEvent;
import com.zalnotra.android.search.srp.filter.location.LocationFilterWidget;
import com.zalnotra.android.search.srp.filter.multi.MultiFilterWidget;
import com.zalnotra.android.search.srp.filter.normal.NormalFilterWidget;
import com.zalnotra.android.search.srp.filter.rating.RatingWidget;
import com.zalnotra.android.search.srp.filter.selecteditems.SelectedItemsWidget;
import com.zalnotra.android.search.srp.filter.single.SingleFilterWidget;
import com.zalnotra.android.search.srp.filter.size.LasSrpFilterSizeWidget;
import com.zalnotra.android.search.srp.filter.sizecategory.SizeCategoryWidget;
import com.zalnotra.android.search.srp.filter.sort.SortWidget;
import com.zalnotra.android.search.srp.filter.tree.TreeWidget;
import com.zalnotra.android.search.srp.sortbar.event.SortBarEventMarkerC;
import com.zalnotra.android.search.track.SearchTrackHelper;
import com.zalnotra.android.search.track.TrackUtil;
import com.zalnotra.android.utils.SafeJsonUtil;
import com.zalnotra.catalog.SearchGlobal;
import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.event.ClearHeaderEvent;
import com.taobao.android.searchbaseframe.event.RefreshEvent;
import com.taobao.android.searchbaseframe.event.SearchResultEvent;
import com.taobao.android.searchbaseframe.net.RequestAsyncTask;
import com.taobao.android.searchbaseframe.widget.BaseWidget;
import com.taobao.android.searchbaseframe.widget.BaseWidgetPresenter;
import android.taobao.windvane.cache.SortSwitch;
import android.taobao.windvane.jsbridge.HashMapFactory;
import android.taobao.windvane.util.ConfigHelper;

import java.util.HashMap;
import java.util.List;

/**
 * Presenter for a FilterView owned by SrpFilterWidget; all panel state lives in the fields below
 * and is read and written by the broadcast receiver, the event handlers and the view callbacks
 * alike.
 */
public final class FilterPresenter2 extends BaseWidgetPresenter<FilterView, SrpFilterWidget> implements FilterPresenter {
  /**
   * Set by openFilterPanel and cleared by closeFilterPanel; refreshIfVisible and the
   * ClearHeaderEvent handler only reload or show the spinner while it is true.
   */
  private boolean panelVisible = false;
  /**
   * Starts true so a confirm before any filter data has arrived is not blocked; renderFilters and
   * onFilterSelected recompute it from docsFound, and false makes onFilterReset show a toast and
   * return early.
   */
  private boolean hasResults = true;

  /**
   * Last filter data rendered; loadFilters falls back to it when a newer total result carries no
   * filter items, and refreshIfVisible closes the panel when it ends up null.
   */
  private FilterBean filterBean;
  /**
   * Brand search text from onKeywordChanged; filterBrandsBySearch matches it case-insensitively
   * against brand titles.
   */
  private String searchKeyword;

  /**
   * Registered with LocalBroadcastManager at the end of init and unregistered in destroy.
   */
  private BroadcastReceiver navReceiver;
  /**
   * Type extra of the last navigation broadcast; "virtualCategory" selects the category widget and
   * any other value selects the brands widget. loadFilters and closeFilterPanel clear it, which
   * turns refreshForTab into a no-op.
   */
  private String navType;
  /**
   * Title of the group that fillGroupOptions bound last; the navigation broadcast passes it to
   * openNavigation.
   */
  private String navValue;
  /**
   * Group name from the last quick-filter broadcast; in single-group mode renderFilters binds only
   * the group that matches it.
   */
  private String groupName;

  /**
   * Subscribes to widget events, scope events and the scope datasource, then builds and registers
   * the receiver. Action names are the activity's string form followed by a fixed suffix, so each
   * activity matches only broadcasts built with its own string.
   */
  @Override
  public void init() {
    getWidget().subscribeEvent(this);
    getWidget().subscribeScopeEvent(this);
    ((LasModelAdapter) getWidget().getModel()).getScopeDatasource().subscribe(this);

    navReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        // Broadcasts with no context, intent or action are dropped before any action name is
        // compared.
        if (context == null || intent == null || intent.getAction() == null) {
          return;
        }
        // Navigation action: the "item" extra defaults to 0 when absent, and openNavigation gets 0
        // as its mode for "virtualCategory" and 1 for any other type, including a null type.
        if ((getWidget().getActivity() + "lasFilterNavAction").equals(intent.getAction())) {
          int item = intent.getIntExtra("item", 0);
          String type = intent.getStringExtra("type");
          // navType must be set before fillGroupOptions, which picks the category or brands widget
          // from it and sets navValue for the openNavigation call that follows.
          navType = type;
          fillGroupOptions();
          ((FilterView) getWidget().getIView()).openNavigation(item, !"virtualCategory".equals(type) ? 1 : 0, navValue);
        } else if ((getWidget().getActivity() + "lasFilterAddSelectedItemTab").equals(intent.getAction())) {
          // The "data" extra is a JSON string; an empty extra or a parse failure leaves jsonObject
          // null, so nothing is added.
          String data = intent.getStringExtra("data");
          JSONObject jsonObject = null;
          if (!TextUtils.isEmpty(data)) {
            try {
              jsonObject = JSON.parseObject(data);
            } catch (Exception e) {
              Logger.e("LasSrpFilterPresenter", CountryUtils.buildErrorMessage("init ", e));
            }
          }
          if (jsonObject != null) {
            // Selected items are added only when the view is a LasSrpFilterView, since the
            // datasource call takes that type.
            if (getIView() instanceof LasSrpFilterView) {
              ((LasModelAdapter) getWidget().getModel()).getScopeDatasource().addSelectedItem((LasSrpFilterView) getIView(), jsonObject);
            }
          }
        } else if ((getWidget().getActivity() + "lasQuickFilterAction").equals(intent.getAction())) {
          // Quick-filter action: the JSON payload is parsed the same way as above, and parse
          // failures are logged and dropped.
          String data = intent.getStringExtra("data");
          JSONObject jsonObject = null;
          if (!TextUtils.isEmpty(data)) {
            try {
              jsonObject = JSON.parseObject(data);
            } catch (Exception e) {
              Logger.e("LasSrpFilterPresenter", CountryUtils.buildErrorMessage("init2 ", e));
            }
          }
          if (jsonObject != null) {
            // ensureView runs before the view is cast and updated, because the view may not have
            // been created yet.
            getWidget().ensureView();
            ((FilterView) getWidget().getIView()).updateFilterData(jsonObject);

            // A payload without "params" opens the full panel, tags the source as
            // "srp_filterpannel" and loads every group.
            if (!jsonObject.containsKey("params")) {
              SearchSourceManager.sourceStatus.filterFrom = "srp_filterpannel";
              AppLogger.info("SearchSourceManager", "updateFilterStatus newFilterForm: " + "srp_filterpannel");
              openFilterPanel();
              loadFilters();
            } else {
              // A payload whose "params" lacks a "name" ends here, after updateFilterData has
              // already applied it to the view.
              if (jsonObject.getJSONObject("params") == null || !jsonObject.getJSONObject("params").containsKey("name")) {
                return;
              }

              // 快速定位
              getIView().resetPanel();
              ((LasModelAdapter) getWidget().getModel()).getScopeDatasource().backupFilterParams();
              // renderFilters, called inside this load, still sees the groupName of the previous
              // quick filter, because groupName is only updated further down; the loop below binds
              // the requested group itself.
              loadFilters();
              SearchSourceManager.sourceStatus.filterFrom = "srp_filterbar";
              AppLogger.info("SearchSourceManager", "updateFilterStatus newFilterForm: " + "srp_filterbar");
              String name = jsonObject.getJSONObject("params").getString("name");
              String type = jsonObject.getJSONObject("params").getString("type");
              String uniqueName = jsonObject.getJSONObject("params").getString("uniqueName");

              // Stored so later renderFilters passes in single-group mode bind only this group.
              groupName = name;

              // loadFilterBean already shows the load, network or empty state when it returns
              // null, so null only ends the handling here.
              FilterBean filterBeanTemp = loadFilterBean();
              if (filterBeanTemp == null) {
                return;
              }

              for (BaseFilterGroupBean groupBean : filterBeanTemp.filterItems) {
                JSONObject srpFilterObject = (JSONObject) JSON.toJSON(groupBean);

                // filterPanel acts as a whitelist of group names, and null allows every group; for
                // example, a list holding only "color" skips a "size" group.
                JSONArray filterPanelKeys = filterBeanTemp.filterPanel;
                if (filterPanelKeys != null && !filterPanelKeys.contains(srpFilterObject.getString("name"))) {
                  continue;
                }

                boolean exit = false;


                // A match needs both the name (ignoring case) and the bean class; the first match
                // binds its quick widget and returns, so later groups are not visited.
                if ("virtualCategory".equalsIgnoreCase(name) && groupBean instanceof TreeFilterGroupBean) {
                  CategoryFilterWidget categoryFilterWidget = getWidget().getQuickCategoryWidget();
                  categoryFilterWidget.ensureView();
                  categoryFilterWidget.bindWithData((TreeFilterGroupBean) groupBean);
                  exit = true;
                } else if ("size".equalsIgnoreCase(name) && groupBean instanceof SizeCategoryGroupBean) {
                  SizeCategoryWidget sizeCategoryWidget = getWidget().getQuickSizeCategoryWidget();
                  sizeCategoryWidget.ensureView();
                  sizeCategoryWidget.bindWithData((SizeCategoryGroupBean) groupBean);
                  exit = true;
                } else if ("color".equalsIgnoreCase(name) && groupBean instanceof ColorGroupBean) {
                  ColorFilterWidget colorFilterWidget = getWidget().getQuickColorWidget();
                  colorFilterWidget.ensureView();
                  colorFilterWidget.bindWithData((ColorGroupBean) groupBean);
                  exit = true;
                } else if ("sort".equalsIgnoreCase(name) && groupBean instanceof SortFilterGroupBean) {
                  SortWidget sortFilterWidget = getWidget().getQuickSortWidget();
                  sortFilterWidget.ensureView();
                  sortFilterWidget.bindWithData((SortFilterGroupBean) groupBean);
                  exit = true;
                }

                if (exit) {
                  return;
                }

                // Normal groups are matched by type "normal" and then by uniqueName, ignoring
                // case, so several normal groups can share one type yet only the requested one is
                // bound.
                if ("normal".equalsIgnoreCase(type) && groupBean instanceof NormalGroupBean) {
                  NormalGroupBean normalFilterBean = (NormalGroupBean) groupBean;
                  if (normalFilterBean.uniqueName.equalsIgnoreCase(uniqueName)) {
                    NormalFilterWidget normalFilterWidget = getWidget().getQuickNormalWidget();
                    normalFilterWidget.ensureView();
                    normalFilterWidget.bindWithData((NormalGroupBean) groupBean);
                    exit = true;
                  }
                }

                if (exit) {
                  return;
                }
              }
            }
          }
        }
      }
    };
    // The three actions use the same activity-string prefix that onReceive compares against.
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(getWidget().getActivity() + "lasFilterNavAction");
    intentFilter.addAction(getWidget().getActivity() + "lasQuickFilterAction");
    intentFilter.addAction(getWidget().getActivity() + "lasFilterAddSelectedItemTab");
    LocalBroadcastManager.getInstance(getWidget().getActivity()).registerReceiver(navReceiver, intentFilter);
  }

  /**
   * Hides the keyboard before dismissing; clearing navType stops later refreshForTab calls from
   * refilling the navigation lists.
   */
  private void closeFilterPanel() {
    hideKeyboard();
    panelVisible = false;
    getIView().dismiss();
    navType = null;
  }

  /**
   * Each opening resets the panel and asks the datasource to back up its filter params, in that
   * order, before any filters are loaded.
   */
  private void openFilterPanel() {
    panelVisible = true;
    getIView().show(getWidget().getActivity());
    getIView().resetPanel();
    ((LasModelAdapter) getWidget().getModel()).getScopeDatasource().backupFilterParams();
  }

  /**
   * An inactive widget ignores refreshes. Otherwise the spinner is hidden even when the panel is
   * closed, and filters are reloaded only while the panel is visible; if that leaves no filter
   * data, the panel is closed.
   */
  private void refreshIfVisible() {
    if (!getWidget().isActive()) {
      return;
    }

    getWidget().ensureView();
    getIView().hideLoading();

    if (!panelVisible) {
      return;
    }

    loadFilters();

    if (filterBean == null) {
      closeFilterPanel();
    }
  }

  /**
   * Chooses the category or brands widget from navType, fetches group 0 or group 1 from
   * SearchGlobal for the activity, and binds it. When the fetched object is not the expected bean
   * type, the method returns without binding and leaves navValue unchanged.
   */
  private void fillGroupOptions() {
    BaseWidget baseWidget;
    if ("virtualCategory".equalsIgnoreCase(navType)) {
      baseWidget = getWidget().getCategoryWidget();
    } else {
      baseWidget = getWidget().getBrandsWidget();
    }

    // The getter may return null, in which case nothing is bound and navValue keeps its old value.
    if (baseWidget != null) {
      baseWidget.ensureView();
      BaseFilterGroupBean filterGroupBean;

      if (baseWidget instanceof CategoryFilterWidget) {
        Object categoryFilterBeanObj = SearchGlobal.getInstance().getFilterGroup(0, baseWidget.getActivity());
        if (categoryFilterBeanObj instanceof TreeFilterGroupBean) {
          filterGroupBean = (TreeFilterGroupBean) categoryFilterBeanObj;
        } else {
          return;
        }
        navValue = filterGroupBean.title;
        baseWidget.bindWithData(categoryFilterBeanObj);
      } else if (baseWidget instanceof LasSrpFilterBrandsWidgetContract) {
        Object brandFilterBeanObj = SearchGlobal.getInstance().getFilterGroup(1, baseWidget.getActivity());
        if (brandFilterBeanObj instanceof SingleFilterGroupBean) {
          filterGroupBean = (SingleFilterGroupBean) brandFilterBeanObj;
        } else {
          return;
        }
        navValue = filterGroupBean.title;
        baseWidget.bindWithData(brandFilterBeanObj);
      }
    }
  }

  /**
   * Loads the filter data from the current search result, or requests it when missing.
   */
  private void loadFilters() {
    // Clears navType and destroys the filter widgets first, so groups from an earlier load never
    // remain. Category pages load synchronously through loadFilterBean. Other pages try, in order,
    // the filter mod of the total result, the previous filterBean, and then a background request.
    navType = null;

    getWidget().destroyFilterWidgets();
    if (((LasModelAdapter) getWidget().getModel()).isCategory()) {
      filterBean = loadFilterBean();

      // Exposure of the done and reset buttons is tracked only when filter items exist.
      if (filterBean != null && filterBean.filterItems != null) {
        SearchTrackHelper.exposeFilterDoneButton((LasModelAdapter) getWidget().getModel());
        SearchTrackHelper.exposeFilterResetButton((LasModelAdapter) getWidget().getModel());
      }

      // A null bean leads renderFilters to the empty-retry state, replacing the state
      // loadFilterBean displayed.
      renderFilters(filterBean);

    } else {
      LasDatasource ds = ((LasModelAdapter) getWidget().getModel()).getScopeDatasource();
      LasSearchResult result = ds.getTotalSearchResult();
      if (result != null) {
        if (!result.isFailed()) {
          FilterBean bean = (FilterBean) result.getMod("filter");
          // Example: a result whose filter mod has three groups is rendered directly, and a result
          // with zero groups falls back to the previous filterBean, if that has any groups.
          if (bean != null && bean.filterItems.size() > 0) {
            filterBean = bean;
            renderFilters(bean);
            return;
          } else {
            if (filterBean != null && filterBean.filterItems.size() > 0) {
              renderFilters(filterBean);
              return;
            }
            // The spinner is shown before the request starts; renderFilters hides it once the data
            // is rendered.
            getIView().showLoading();
            // cancel(false) lets any running work finish, but an AsyncTask that has been cancelled
            // does not deliver onPostExecute, so only the newest request can render.
            if (loadTask != null) {
              loadTask.cancel(false);
              loadTask = null;
            }
            // The callback renders the result. The task reference is cleared through clearLoadTask
            // once it ends.
            loadTask = new RequestAsyncTask<>(getCore(), new FilterResultParser(result), new InitFilterRequest(getCore(), ds), new FilterRequestCallback(this)).execute();
            return;
          }
        } else if (result.getError().isNetError()) {
          showNetworkError();
          return;
        }
      }
      // Reached when the total result is null or failed with an error other than a network one.
      showLoadError();
    }
  }

  /**
   * Renders the filter groups of the given filter data.
   */
  @Override
  public final void updateFilterData(FilterBean bean) {
    // Same path as internal rendering, including the empty-retry state for a null bean.
    renderFilters(bean);
  }

  /**
   * Renders the filter groups of the given filter data (see above).
   */
  final void renderFilters(FilterBean filter) {
    // Hiding the spinner first leaves no spinner behind on any exit, including the null case.
    getIView().hideLoading();
    if (filter == null) {
      showEmptyRetry();
      return;
    }

    // The argument becomes the current filterBean, so later fallbacks in loadFilters reuse it.
    if (filter != filterBean) {
      filterBean = filter;
    }

    getIView().showContent();
    getIView().setDocsFound(filterBean.docsFound);
    // Example: docsFound 0 sets hasResults false, and the next confirm then shows the no-match
    // toast instead of searching.
    hasResults = filterBean != null && filterBean.docsFound > 0;

    // Single-group mode binds the quick widget of each group whose name matches groupName: fixed
    // names for color, size, category and sort, and the group's own name for normal groups. Group
    // types outside these five leave baseWidget null and are skipped.
    if (LasParamConstant.isSingleGroupMode()) { // 单个过滤栏目
      for (BaseFilterGroupBean groupBean : filterBean.filterItems) {
        AbsFilterWidget baseWidget = null;
        if (groupBean instanceof ColorGroupBean) {
          if (!"color".equalsIgnoreCase(groupName)) {
            continue;
          }
          baseWidget = getWidget().getQuickColorWidget();
        } else if (groupBean instanceof NormalGroupBean) {
          if (!groupBean.name.equalsIgnoreCase(groupName)) {
            continue;
          }
          baseWidget = getWidget().getQuickNormalWidget();
        } else if (groupBean instanceof SizeCategoryGroupBean) {
          if (!"size".equalsIgnoreCase(groupName)) {
            continue;
          }
          baseWidget = getWidget().getQuickSizeCategoryWidget();
        } else if (groupBean instanceof TreeFilterGroupBean) {
          if (!"virtualCategory".equalsIgnoreCase(groupName)) {
            continue;
          }
          baseWidget = getWidget().getQuickCategoryWidget();
        } else if (groupBean instanceof SortFilterGroupBean) {
          if (!"sort".equalsIgnoreCase(groupName)) {
            continue;
          }
          baseWidget = getWidget().getQuickSortWidget();
        }

        if (baseWidget != null) {
          baseWidget.ensureView();
          baseWidget.bindWithData(groupBean);
        }

      }
    } else {
      // The config flag defaults to "true"; while it is true and attaching is not forced,
      // rendering stops after the content and document count are shown, and no group widgets are
      // bound.
      boolean filterPanelAttachWhenPopup = ConfigHelper.getBoolean("search", "filterPanelAttachWhenPopup", "true");
      if (filterPanelAttachWhenPopup && !LasParamConstant.forceAttachFilterPanel()) {
        return;
      }
      for (BaseFilterGroupBean groupBean : filterBean.filterItems) {
        JSONObject srpFilterObject = (JSONObject) JSON.toJSON(groupBean);

        // Same whitelist rule as in the quick-filter receiver: null allows every group name.
        JSONArray filterPanelKeys = filterBean.filterPanel;
        if (filterPanelKeys != null && !filterPanelKeys.contains(srpFilterObject.getString("name"))) {
          continue;
        }

        if (groupBean instanceof ChartSizeGroupBean) {
          ChartSizeWidget chartSizeFilterWidget = getWidget().getChartSizeWidget();
          chartSizeFilterWidget.ensureView();
          chartSizeFilterWidget.bindWithData(groupBean);
        } else if (groupBean instanceof SingleFilterGroupBean) {
          SingleFilterWidget singleFilterWidget = getWidget().getSingleFilterWidget();
          singleFilterWidget.ensureView();
          singleFilterWidget.bindWithData(groupBean);
          // After the single-select group is bound, refreshForTab(1) may replace its options with
          // brand search results or refill the navigation list.
          refreshForTab(1);
        } else if (groupBean instanceof SizeFilterContainerBean) {
          LasSrpFilterSizeWidget sizeWidget = getWidget().getSizeWidget();
          sizeWidget.ensureView();
          sizeWidget.bindWithData(groupBean);
        } else if (groupBean instanceof MultiFilterGroupBean) {
          MultiFilterWidget multiFilterWidget = getWidget().getMultiFilterWidget();
          multiFilterWidget.ensureView();
          multiFilterWidget.bindWithData(groupBean);
        } else if (groupBean instanceof RatingFilterGroupBean) {
          RatingWidget ratingFilterWidget = getWidget().getRatingWidget();
          ratingFilterWidget.ensureView();
          ratingFilterWidget.bindWithData(groupBean);
        } else if (groupBean instanceof PriceFilterGroupBean) {
          // Price, color, normal and size-category groups each get a dropdown header bean before
          // their own widget; setActiveNum takes the selected count as text, so 2 selected options
          // become "2".
          DropDownGroupBean dropDownGroupBean = new DropDownGroupBean();
          dropDownGroupBean.title = groupBean.title;
          dropDownGroupBean.type = groupBean.type;
          dropDownGroupBean.setActiveNum(groupBean.getSelectedCount() + "");
          DropDownFilterWidget dropDownFilterWidget = getWidget().getDropDownWidget();
          dropDownFilterWidget.ensureView();
          dropDownFilterWidget.bindWithData(dropDownGroupBean);

          AbsFilterWidget priceFilterWidget = getWidget().getPriceWidget();
          priceFilterWidget.ensureView();
          priceFilterWidget.bindWithData(groupBean);
        } else if (groupBean instanceof SortFilterGroupBean) {
          DropDownGroupBean dropDownGroupBean = new DropDownGroupBean();
          dropDownGroupBean.title = groupBean.title;
          dropDownGroupBean.type = groupBean.type;

          // When sorting is disabled by SortSwitch, neither the sort header nor the sort widget is
          // bound; the sort header never carries an active count.
          if (!SortSwitch.isDisabled()) {
            DropDownFilterWidget dropDownFilterWidget = getWidget().getDropDownWidget();
            dropDownFilterWidget.ensureView();
            dropDownFilterWidget.bindWithData(dropDownGroupBean);
            SortWidget sortFilterWidget = getWidget().getSortWidget();
            sortFilterWidget.ensureView();
            sortFilterWidget.bindWithData(groupBean);
          }

        } else if (groupBean instanceof ColorGroupBean) {
          DropDownGroupBean dropDownGroupBean = new DropDownGroupBean();
          dropDownGroupBean.title = groupBean.title;
          dropDownGroupBean.type = groupBean.type;
          dropDownGroupBean.setActiveNum(groupBean.getSelectedCount() + "");
          DropDownFilterWidget dropDownFilterWidget = getWidget().getDropDownWidget();
          dropDownFilterWidget.ensureView();
          dropDownFilterWidget.bindWithData(dropDownGroupBean);
          ColorFilterWidget colorFilterWidget = getWidget().getColorWidget();
          colorFilterWidget.ensureView();
          colorFilterWidget.bindWithData(groupBean);
        } else if (groupBean instanceof NormalGroupBean) {
          DropDownGroupBean dropDownGroupBean = new DropDownGroupBean();
          dropDownGroupBean.title = groupBean.title;
          // For normal groups the header type is the group's uniqueName rather than its type
          // field.
          dropDownGroupBean.type = ((NormalGroupBean) groupBean).uniqueName;
          dropDownGroupBean.setActiveNum(groupBean.getSelectedCount() + "");
          DropDownFilterWidget dropDownFilterWidget = getWidget().getDropDownWidget();
          dropDownFilterWidget.ensureView();
          dropDownFilterWidget.bindWithData(dropDownGroupBean);
          NormalFilterWidget normalFilterWidget = getWidget().getNormalWidget();
          normalFilterWidget.ensureView();
          normalFilterWidget.bindWithData(groupBean);
        } else if (groupBean instanceof SizeCategoryGroupBean) {
          DropDownGroupBean dropDownGroupBean = new DropDownGroupBean();
          dropDownGroupBean.title = groupBean.title;
          dropDownGroupBean.type = groupBean.type;
          dropDownGroupBean.setActiveNum(groupBean.getSelectedCount() + "");
          DropDownFilterWidget dropDownFilterWidget = getWidget().getDropDownWidget();
          dropDownFilterWidget.ensureView();
          dropDownFilterWidget.bindWithData(dropDownGroupBean);

          SizeCategoryWidget sizeCategoryFilterWidget = getWidget().getSizeCategoryWidget();
          sizeCategoryFilterWidget.ensureView();
          sizeCategoryFilterWidget.bindWithData(groupBean);
        } else if (groupBean instanceof QuickGroupBean) {
          AbsFilterWidget quickFilterWidget = getWidget().getQuickGroupWidget();
          quickFilterWidget.ensureView();
          quickFilterWidget.bindWithData(groupBean);
        } else if (groupBean instanceof SelectedItemsGroupBean) {
          SelectedItemsWidget selectedItemsWidget = getWidget().getSelectedItemsWidget();
          selectedItemsWidget.ensureView();
          selectedItemsWidget.bindWithData(groupBean);
        } else if (groupBean instanceof LocationFilterGroupBean) {
          LocationFilterWidget locationWidget = getWidget().getLocationWidget();
          locationWidget.ensureView();
          locationWidget.bindWithData(groupBean);
        } else if (groupBean instanceof TreeFilterGroupBean) {
          TreeWidget treeWidget = getWidget().getTreeWidget();
          treeWidget.ensureView();
          treeWidget.bindWithData(groupBean);
          // After the tree group is bound, refreshForTab(0) refills the category navigation list
          // when category navigation is active.
          refreshForTab(0);
        } else {
          // Group types without a widget are logged and skipped; rendering continues with the next
          // group.
          getCore().logger().warn("LasSrpFilterPresenter", "not supported bean type");
        }
      }

      // This runs after the loop, so the view's own selected items are bound last, even when the
      // list also held a SelectedItemsGroupBean.
      SelectedItemsWidget selectedItemsWidget = getWidget().getSelectedItemsWidget();//添加已选
      SelectedItemsGroupBean selectedItemsGroupBean = getIView().getSelectedItems();
      selectedItemsWidget.ensureView();
      selectedItemsWidget.bindWithData(selectedItemsGroupBean);

      // The footer dropdown is always bound with an empty bean.
      DropDownFilterWidget dropDownFilterWidget = getWidget().getFooterDropDownWidget();
      DropDownGroupBean dropDownGroupBean = new DropDownGroupBean();
      dropDownFilterWidget.ensureView();
      dropDownFilterWidget.bindWithData(dropDownGroupBean);

      // The view takes its filter type from the scope datasource after every full render.
      LasDatasource ds = ((LasModelAdapter) getWidget().getModel()).getScopeDatasource();
      getIView().setFilterType(ds.getLasFilterType());
    }
  }

  /**
   * Sends a custom tracking hit: paramName "exp" uses event 2201 and any other name uses 2101,
   * with paramValue as the hit's value. A null model adapter sends nothing.
   */
  @Override
  public void onSearchParamChanged(String paramName, String paramValue) {
    LasModelAdapter modelAdapter = (LasModelAdapter) getWidget().getModel();

    HashMap<String, String> param = HashMapFactory.singleEntry("spm", "a2a4p.searchbar.filterbrandsheet");

    if (modelAdapter == null) {
      return;
    }
    String pageType;
    int eventId;
    if (TextUtils.equals("exp", paramName)) {
      pageType = TrackUtil.getPageKey(modelAdapter);
      eventId = 2201;
    } else { //clk
      pageType = TrackUtil.getPageKey(modelAdapter);
      eventId = 2101;
    }

    TrackUtil.sendCustomHit(eventId, pageType, paramValue, param);

  }

  /**
   * Confirm path despite its name. With no results it shows the no-match toast and stops;
   * otherwise it notifies the page container, closes the panel, and starts a new search only if
   * the filter changed. The confirm is tracked either way.
   */
  @Override
  public void onFilterReset() {

    if (!hasResults) {
      showNoMatchToast(getWidget().getActivity());
      return;
    }

    if (SearchGlobal.getInstance().getPageContext(getWidget().getActivity()).getContainer() != null) {
      SearchGlobal.getInstance().getPageContext(getWidget().getActivity()).getContainer().postMessage("didClickConfirmBtn", null);
    }
    getIView().dismiss();
    hideKeyboard();

    LasDatasource ds = ((LasModelAdapter) getWidget().getModel()).getScopeDatasource();
    // An unchanged filter skips the search but still records the confirm tracking below.
    if (ds.isFilterChanged()) {
      getIView().onConfirmed();

      // The fromFilter tag is set and the filter params are applied before doNewSearch, so the new
      // request carries them.
      ds.setNeedRefreshItems(false);
      ds.setParam("fromFilter", "filter");
      ds.applyFilterParams();
      ds.doNewSearch();
    }
    String filterAction = "confirm";
    String pageType = TrackUtil.getPageType2((LasModelAdapter) getWidget().getModel());
    if (!TextUtils.isEmpty(pageType)) {
      // The spm entry is added to filterMap only when a page type exists; tracking runs with or
      // without it.
      ds.filterMap.put("spm", TrackUtil.joinSpm("a2a4p", pageType, "filter", filterAction));
    }
    SearchTrackHelper.trackFilterConfirm((LasModelAdapter) getWidget().getModel(), ds.filterMap);
  }

  /**
   * Drops the pending filter params without searching, then closes the panel.
   */
  @Override
  public void onApplyFilter() {
    LasDatasource ds = ((LasModelAdapter) getWidget().getModel()).getScopeDatasource();
    ds.setNeedRefreshItems(false);
    ds.getFilterParam().removeAllParams();
    closeFilterPanel();
  }

  /**
   * Drops the pending filter params and destroys the sort, brand, brand-search and filter widgets,
   * so the next opening rebuilds them from data.
   */
  @Override
  public void onDismiss() {
    LasDatasource ds = ((LasModelAdapter) getWidget().getModel()).getScopeDatasource();
    ds.setNeedRefreshItems(false);
    ds.getFilterParam().removeAllParams();

    getWidget().destroySortWidgets();
    getWidget().destroyBrandWidgets();
    getWidget().destroySearchBrandWidgets();
    getWidget().destroyFilterWidgets();
  }

  /**
   * Reset path: it clears the container's cached filter item, tells the container and other
   * widgets to reset, disables confirm, and resets the datasource filter and selected items. It
   * does not start a search.
   */
  @Override
  public void onBackPressed() {
    if (SearchGlobal.getInstance().getPageContext(getWidget().getActivity()).getContainer() != null) {
      JSONObject jsonObject = SearchGlobal.getInstance().getPageContext(getWidget().getActivity()).getContainer().getMutableData();
      if (jsonObject != null) {
        jsonObject.remove("cacheFilterItem");
      }
    }
    if (SearchGlobal.getInstance().getPageContext(getWidget().getActivity()).getContainer() != null) {
      SearchGlobal.getInstance().getPageContext(getWidget().getActivity()).getContainer().postMessage("/mrv.search.resetFilter", null);
    }

    getWidget().postEvent(new LocationResetEvent());

    LasDatasource ds = ((LasModelAdapter) getWidget().getModel()).getScopeDatasource();
    getWidget().postScopeEvent(new FilterReloadDataEvent(ds));

    // Confirm stays disabled until a CardEvents handler enables it again.
    getIView().setConfirmEnabled(false);
    ds.setFilterParam("fromFilter", "filter");
    ds.resetFilter(true);
    ds.setNeedRefreshItems(false);
    if (getIView() instanceof LasSrpFilterView) {
      ds.resetSelectedItems((LasSrpFilterView) getIView());
    }
    hideKeyboard();
    SearchTrackHelper.clickFilterReset((LasModelAdapter) getWidget().getModel());
  }

  @Override
  public void onFilterCleared() {
    hideKeyboard();
  }

  /**
   * Does nothing unless a navigation broadcast has set navType. Example: with navType
   * "virtualCategory", tab 0 refills the category list and tab 1 does nothing. With any other
   * navType, tab 1 runs the brand search when a keyword exists and otherwise refills the brands
   * list; any tab other than 0 or 1 returns.
   */
  private void refreshForTab(int tab) {
    if (TextUtils.isEmpty(navType)) {
      return;
    }

    // filter by keyword
    if (tab == 1) {
      if ("virtualCategory".equalsIgnoreCase(navType)) {
        return;
      } else if (!TextUtils.isEmpty(searchKeyword)) {
        filterBrandsBySearch();
        return;
      }
    } else if (tab != 0
        || !"virtualCategory".equalsIgnoreCase(navType)) {
      return;
    }
    fillGroupOptions();
  }

  /**
   * The parameter shadows the field; renderFilters later adopts it. Zero documents still render
   * the groups, after the no-match toast is shown.
   */
  @Override
  public void onFilterSelected(FilterBean filterBean) {
    getIView().hideLoading();
    if (filterBean == null) {
      return;
    }
    hasResults = filterBean.docsFound > 0;
    if (!hasResults) {
      showNoMatchToast(getWidget().getActivity());
    }
    // Filter and sort widgets are destroyed before rendering so their groups are rebuilt from the
    // new bean.
    getWidget().destroyFilterWidgets();
    getWidget().destroySortWidgets();

    renderFilters(filterBean);
  }

  /**
   * An empty keyword restores the full brands list. Otherwise the brands are filtered at once, and
   * a search-input hit is tracked only when a model adapter exists.
   */
  @Override
  public void onKeywordChanged(String keywords) {
    searchKeyword = keywords;
    if (TextUtils.isEmpty(keywords)) {
      // reset to filter
      fillGroupOptions();
    } else {
      filterBrandsBySearch();

      LasModelAdapter modelAdapter = (LasModelAdapter) getWidget().getModel();

      HashMap<String, String> param = HashMapFactory.twoEntries("spm", "a2a4p.searchbar_input.filterbrandsheet", "text", keywords);

      if (modelAdapter == null) {
        return;
      }

      TrackUtil.sendCustomHit(2201, TrackUtil.getPageKey(modelAdapter),
          "filter_brand_searchbar_input", param);
    }

  }

  /**
   * Builds one synthetic option from all brands whose title contains searchKeyword, ignoring case;
   * for example, "ac" matches the title "Acme". Options with empty data are skipped entirely. If
   * group 1 is not a single-select bean, an empty option is bound, and if it has no options
   * nothing is bound.
   */
  private void filterBrandsBySearch() {
    SearchBrandWidget searchBrandWidget = getWidget().getSearchBrandWidget();
    if (searchBrandWidget != null) {
      searchBrandWidget.ensureView();
      SingleFilterGroupBean.Item item = new SingleFilterGroupBean.Item();
      JSONArray searchBrands = new JSONArray();
      StringBuilder brandIds = new StringBuilder();
      Object object = SearchGlobal.getInstance().getFilterGroup(1, searchBrandWidget.getActivity());
      if (object instanceof SingleFilterGroupBean) {
        SingleFilterGroupBean filterBrands = (SingleFilterGroupBean) object;

        List<SingleFilterGroupBean.Item> data = filterBrands.options;
        if (data == null || data.isEmpty()) {
          return;
        }

        for (int i = 0; i < filterBrands.options.size(); i++) {
          SingleFilterGroupBean.Item groupChildItem = filterBrands.options.get(i);
          JSONArray brands = groupChildItem.data;
          if (brands == null || brands.isEmpty()) {
            continue;
          }
          for (int j = 0; j < groupChildItem.data.size(); j++) {
            JSONObject brand = groupChildItem.data.getJSONObject(j);
            String brandsName = SafeJsonUtil.getValue(brand, String.class, "title");
            if (!TextUtils.isEmpty(brandsName)
                && brandsName.toLowerCase().contains(searchKeyword.toLowerCase())) {
              searchBrands.add(brand);
            }
          }

          //使用最后一个item的属性
          item.type = groupChildItem.type;
          // Options skipped above never set type or urlKey, so both come from the last option that
          // had brand data.
          item.urlKey = groupChildItem.urlKey;
          if (!TextUtils.isEmpty(groupChildItem.value)) {
            // value joins the values of the non-skipped options, each followed by a comma; for
            // example, values "a" and "b" give "a,b,".
            brandIds.append(groupChildItem.value + ",");
          }
        }
      }

      item.value = brandIds.toString();
      item.data = searchBrands;
      searchBrandWidget.bindWithData(item);
    }
  }

  /**
   * The background filter request; loadFilters cancels the previous task before starting a new
   * one, and clearLoadTask drops the reference.
   */
  AsyncTask<Void, Void, Object> loadTask;

  /**
   * Static so code holding only the presenter can clear the task reference.
   */
  static void clearLoadTask(FilterPresenter2 presenter) {
    presenter.loadTask = null;
  }

  /** The filter request has ended (see clearLoadTask). */
  final void onRequestFinished() {
    // Called when the filter request has ended, so the next load does not cancel a finished task.
    clearLoadTask(this);
  }

  /**
   * Returns the filter mod of the total result, or null after showing a state: a missing result
   * shows the load error, a failed one shows the network or load error, and missing or empty
   * filter items show the empty-retry state.
   */
  @Nullable
  public final FilterBean loadFilterBean() {
    LasModelAdapter model = (LasModelAdapter) getWidget().getModel();
    LasDatasource datasource = model.getScopeDatasource();
    LasSearchResult result = datasource.getTotalSearchResult();
    if (result == null) {
      showLoadError();
      return null;
    }
    if (result.isFailed()) {
      if (!result.getError().isNetError()) {
        showLoadError();
      } else {
        showNetworkError();
      }

      return null;
    }

    FilterBean filterBean = (FilterBean) result.getMod("filter");
    if (filterBean == null || filterBean.filterItems.isEmpty()) {
      showEmptyRetry();
      return null;
    }

    return filterBean;
  }

  /**
   * The retry button of the empty state only closes the panel.
   */
  private void showEmptyRetry() {
    LasDatasource ds = ((LasModelAdapter) getWidget().getModel()).getScopeDatasource();
    getIView().showEmpty(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        closeFilterPanel();
      }
    });
  }

  /**
   * The error state gets a tap listener built around the scope datasource.
   */
  private void showLoadError() {
    LasDatasource ds = ((LasModelAdapter) getWidget().getModel()).getScopeDatasource();
    getIView().showError(new NewSearchTapListener(ds));
  }

  /**
   * The network-error state gets a click listener built around the scope datasource.
   */
  final void showNetworkError() {
    LasDatasource ds = ((LasModelAdapter) getWidget().getModel()).getScopeDatasource();
    getIView().showNetError(new NewSearchClickListener(ds));
  }

  /**
   * Static and given the activity explicitly, because it reads the no-match message from that
   * activity's resources.
   */
  private static void showNoMatchToast(Activity context) {
    ToastBuilder toastBuilder = new ToastBuilder();
    toastBuilder.setDuration(1);
    toastBuilder.setMessage(context.getResources().getString(R.string.las_no_matching_products_with_filters));
    toastBuilder.setIconType(0);
    toastBuilder.build(context).show(null);
  }

  /**
   * Hides the soft keyboard.
   */
  private void hideKeyboard() {
    // Input focus is cleared before the keyboard is hidden, and any exception is swallowed so
    // closing the panel cannot fail here; a missing input service simply returns.
    try {
      getIView().clearInputFocus();
      Activity activity = getWidget().getActivity();
      InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm == null) {
        return;
      }
      imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    } catch (Exception ignored) {
    }
  }

  /*==============================event===================================*/

  public void onEventMainThread(CardEvents event) {
    // Enables confirm again, resets the filter with false, and starts a new search straight away.
    LasDatasource ds = ((LasModelAdapter) getWidget().getModel()).getScopeDatasource();
    getIView().setConfirmEnabled(true);
    ds.resetFilter(false);
    ds.doNewSearch();
  }

  public void onEventMainThread(GroupOpenEvent event) {
    // No groups means there is nothing to scroll to.
    if (filterBean.filterItems.size() == 0) {
      return;
    }

    getIView().scrollToGroup(event.groupView);

  }

  /**
   * A sort-bar tap opens the panel and loads its filters in one step.
   */
  public void onEventMainThread(SortBarEventMarkerC event) {
    getWidget().ensureView();
    openFilterPanel();
    loadFilters();
  }

  public void onEventMainThread(RefreshEvent event) {
    refreshIfVisible();
  }

  /**
   * Only new searches refresh the panel; other result events are ignored.
   */
  public void onEventMainThread(SearchResultEvent event) {
    if (!event.isNewSearch()) {
      return;
    }

    refreshIfVisible();
  }

  /**
   * During a new search the open panel shows a spinner, which refreshIfVisible hides once the
   * result event arrives.
   */
  public void onEventMainThread(ClearHeaderEvent event) {
    if (event.isNewSearch() && panelVisible) {
      getIView().showLoading();
    }
  }


  /**
   * Teardown order: close the panel, release this activity's SearchGlobal state, unregister the
   * receiver, destroy the view, then unsubscribe; unsubscribe failures are swallowed so teardown
   * completes.
   */
  @Override
  public void destroy() {
    closeFilterPanel();

    SearchGlobal.getInstance().release(getWidget().getActivity());
    LocalBroadcastManager.getInstance(getWidget().getActivity()).unregisterReceiver(navReceiver);
    getIView().destroy();

    try {
      getWidget().unsubscribeEvent(this);
      getWidget().unsubscribeScopeEvent(this);
      ((LasModelAdapter) getWidget().getModel()).getScopeDatasource().unsubscribe(this);
    } catch (Exception ignored) {
    }
  }
}

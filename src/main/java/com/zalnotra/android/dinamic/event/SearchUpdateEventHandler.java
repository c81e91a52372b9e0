/*
 * Turns click events from dynamic templates into search page actions, with an event type in the
 * first argument and an optional JSON object of parameters in the second. Each type is matched in
 * one long if/else chain. Some types only send a local broadcast keyed to the current context,
 * some open a screen through Dragon, and the filter types edit the search parameters held by the
 * shared scope datasource from LasSrpCacheManager and then start a new search or filter request.
 * The private helpers find the filter view above the template, pick the views used for the
 * subcategory transition, and set the tab selection state.
 */
package com.zalnotra.android.dinamic.event;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import androidx.fragment.app.v_2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.ha.fulltrace.UtTrackHelper;
import com.alibaba.analytics.utils.Logger;
import com.alibaba.android.dingtalk.anrcanary.base.barrier.BarrierLogger;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.android.dingtalk.diagnosis.utils.CountryUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyrarex.feimagesearch.searchsource.SearchSourceManager;
import com.zalnotra.android.category.bean.CategoryItemBean;
import com.zalnotra.android.colorful.HistoryStateStore;
import com.zalnotra.android.dinamic.parser.SortByFieldParser;
import com.zalnotra.android.search.sap.LasSapModule;
import com.zalnotra.android.search.sap.SearchActivePageActivity;
import com.zalnotra.android.search.sap.history.data.history.SearchHistoryBean;
import com.zalnotra.android.search.srp.LasSrpCacheManager;
import com.zalnotra.android.search.srp.SearchResultActivity;
import com.zalnotra.android.search.srp.datasource.LasDatasource;
import com.zalnotra.android.search.srp.datasource.LasSearchResult;
import com.zalnotra.android.search.srp.filter.LasSrpFilterView;
import com.zalnotra.android.search.srp.filter.bean.FilterItemKVBean;
import com.zalnotra.android.search.srp.sortbar.bean.LasSrpSortBarBean;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.widget.DXImageWidgetNode;
import com.taobao.android.dinamicx.widget.DXTextViewWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.searchbaseframe.datasource.param.SearchParam;
import com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Stateless event handler: every call reads what it needs from the runtime context, the arguments
 * and the shared scope datasource, and keeps no fields of its own.
 */
public final class SearchUpdateEventHandler extends com.taobao.android.dinamicx.b_2 {

  /**
   * Dispatches on args[0]. A call with no arguments does nothing. A first argument that is not a
   * String leaves the type null, so it matches no branch and ends in the final else, which returns
   * without acting. A second argument that is not a JSONObject is ignored and params stays null.
   */
  @Override
  public final void b(final DXRuntimeContext dxRuntimeContext, final DXEvent dxEvent, final Object[] args) {
    if (args.length > 0) {
      Object firstArg = args[0];
      String type = (firstArg != null && firstArg instanceof String) ? (String) firstArg : null;
      Object secondArg;
      JSONObject params = null;
      if (args.length > 1 && (secondArg = args[1]) != null && (secondArg instanceof JSONObject)) {
        params = (JSONObject) secondArg;
      }

      AppLogger.log("DXAriseSearchUpdateEven", "type:" + type + "---params:" + params);
      if (TextUtils.equals("navigateToSubCategory", type)) {
        CategoryItemBean categoryItemBean = null;
        if (params != null) {
          JSONObject categoryData = params.getJSONObject("category_data");
          if (categoryData != null) {
            try {
              // The category JSON is written out and parsed again into a CategoryItemBean. A parse
              // failure is logged and treated like missing data, so no navigation happens.
              categoryItemBean = JSON.parseObject(categoryData.toJSONString(), CategoryItemBean.class);
            } catch (Exception e) {
              Logger.e("DXAriseSearchUpdateEven", CountryUtils.buildErrorMessage("handleEvent ", e));
              categoryItemBean = null;
            }
          }
        }
        // The subcategory screen is opened only with a parsed bean. It gets the bean as a
        // serializable extra and the source tag "category".
        if (categoryItemBean != null) {
          Bundle bundle = new Bundle();
          bundle.putSerializable("key_sub_category_item", categoryItemBean);
          bundle.putString("src", "category");
          Dragon dragon = Dragon.fromUrl(dxRuntimeContext.getContext(), "marketapp://native.m.market.example/subcategory");
          dragon.putExtras(bundle);
          dragon.start();
        }
      } else if (TextUtils.equals("navigateToNextFilter", type)) {
        // The action is the context's string form joined with a fixed suffix.
        // LocalBroadcastManager delivers by exact action match, so only receivers registered with
        // that same combined string get it. The same pattern is used by every broadcast below.
        Intent intent = new Intent(dxRuntimeContext.getContext() + "lasFilterNavAction");
        // "item" is always 1. "type" carries urlKey only when params were given.
        intent.putExtra( "item", 1 );
        if (params != null) {
          intent.putExtra("type", params.getString("urlKey"));
        }
        LocalBroadcastManager.getInstance(dxRuntimeContext.getContext()).sendBroadcast(intent);
      } else if (TextUtils.equals("quickFilter", type)) {
        // The template data is used only by the tab case below. If it is null, reading "module"
        // throws inside that try block and the tab list is dropped.
        JSONObject data = dxRuntimeContext.getData();
        if (params != null) {
          LasDatasource scopeDs = LasSrpCacheManager.getInstance().getScopeDs();
          // While the datasource is still running a search, the whole event is dropped and no
          // parameter is changed, which avoids editing the parameters of a request that is in
          // flight.
          if (!scopeDs.isTaskRunning()) {
            SearchParamImpl currentParam = scopeDs.getCurrentParam();
            String selected = params.getString("selected");
            String urlKey = params.getString("urlKey");
            String value = params.getString("value");
            // Only the strings "1" or "true" count as selected. A null or any other value means
            // deselect.
            boolean isSelected = "1".equals(selected) || "true".equals(selected);
            // A tab click rebuilds the state of every tab from the sort bar widgets rather than
            // touching only the clicked value.
            if ("tab".equals(urlKey)) {
              ArrayList<FilterItemKVBean> tabItems = null;
              try {
                JSONObject module = data.getJSONObject("module");
                // The parser's result is used only when it is a JSONArray. Each element's "key"
                // becomes a bean value, and its data.isActive flag gives the starting selection.
                Object positions = new SortByFieldParser().c(new Object[]{module.getJSONObject("widgetsV2"), "position"}, null);
                if (positions != null && (positions instanceof JSONArray)) {
                  JSONArray positionArray = (JSONArray) positions;
                  if (positionArray.size() > 0) {
                    tabItems = new ArrayList<>();
                    for (int i = 0; i < positionArray.size(); i++) {
                      JSONObject item = positionArray.getJSONObject(i);
                      String key = item.getString("key");
                      FilterItemKVBean bean = new FilterItemKVBean();
                      bean.value = key;
                      // Elements without a data object keep the bean's default selection.
                      if (item.getJSONObject("data") != null) {
                        Boolean active = item.getJSONObject("data").getBoolean("isActive");
                        bean.isSelected = active != null && active.booleanValue();
                      }
                      tabItems.add(bean);
                    }
                  }
                }
              } catch (Exception e) {
                // On any failure while reading the widgets, the error is logged and the list is
                // discarded. No tab parameter changes, but the broadcast and the new search below
                // still run.
                v_2.c(e, UtTrackHelper.startBuilder( "add:" ), "DXAriseSearchUpdateEven");
                tabItems = null;
              }
              // Stamps every bean with urlKey as its title, so all the updates below go to the
              // "tab" parameter. Only the clicked value takes the new selection; the others keep
              // their isActive state.
              markSelected(tabItems, isSelected, urlKey, value);
              if (tabItems != null) {
                for (FilterItemKVBean bean : tabItems) {
                  BarrierLogger.appendAndLog(UtTrackHelper.startBuilder("quickFilter---add:").append(bean.title)
                      .append("---value:").append(bean.value).append("---isSelected:"), bean.isSelected,
                      "DXAriseSearchUpdateEven");
                  if (bean.isSelected) {
                    // A selected value is appended once to the comma list. Example: "a,b" plus "c"
                    // gives "a,b,c", while "a,b" plus "b" stays unchanged. With no existing key,
                    // the parameter becomes just the value.
                    if (currentParam.containsKey(bean.title)) {
                      String paramStr = currentParam.getParamStr(bean.title);
                      String[] split = paramStr.split(",");
                      HashSet<String> existingValues = new HashSet<>();
                      Collections.addAll(existingValues, split);
                      if (!existingValues.contains(bean.value)) {
                        currentParam.setParam(bean.title, paramStr + "," + bean.value);
                      }
                    } else {
                      currentParam.setParam(bean.title, bean.value);
                    }
                  } else if (currentParam.containsKey(bean.title)) {
                    // Deselecting rebuilds the list without every part equal to the value, each
                    // part followed by a comma. Example: "a,b,c" without "b" collects "a,c,",
                    // which is then trimmed to "a,c".
                    String[] split = currentParam.getParamStr(bean.title).split(",");
                    StringBuilder remaining = new StringBuilder();
                    for (String part : split) {
                      if (!part.equals(bean.value)) {
                        remaining.append(part);
                        remaining.append(",");
                      }
                    }
                    if (remaining.length() > 0 && remaining.charAt(remaining.length() - 1) == ',') {
                      String trimmed = remaining.substring(0, remaining.length() - 1);
                      currentParam.setParam(bean.title, trimmed);
                    }
                    // When every part matched, nothing is collected and the parameter is set to an
                    // empty string instead of being removed.
                    if (remaining.length() == 0) {
                      currentParam.setParam(bean.title, "");
                    }
                  } else {
                    // An unselected tab with no stored key gets removeParam, so the key stays
                    // absent.
                    currentParam.removeParam(bean.title);
                  }
                }
              }
              // The tab broadcast is sent even when the tab list could not be built, and it
              // carries the raw click parameters as JSON.
              Intent intent = new Intent(dxRuntimeContext.getContext() + "lasFilterAddSelectedItemTab");
              intent.putExtra("data", params.toJSONString());
              LocalBroadcastManager.getInstance(dxRuntimeContext.getContext()).sendBroadcast(intent);
            } else if (isSelected) {
              // Other quick filter keys use the datasource's set helpers, which add or remove this
              // one value under urlKey.
              currentParam.addParamSetValue(urlKey, value);
            } else {
              currentParam.removeParamSetValue(urlKey, value);
            }
            // The parameters must be updated before doNewSearch, because the new search is built
            // from the current parameter set. The source status is set first, so it is in place
            // before the request starts.
            scopeDs.setParam("fromFilter", "sortbar");
            SearchSourceManager.updateFromStatus("srp_filterbar");
            scopeDs.doNewSearch();
          }
        }
      } else if (TextUtils.equals("resetFilter", type)) {
        // The filter view is looked up from the view tree each time it is needed. It may be null,
        // in which case only the panel hiding is skipped.
        LasSrpFilterView filterBar = findFilterBar(dxRuntimeContext);
        if (filterBar != null) {
          filterBar.setPanelVisible(false);
        }
        LasDatasource filterDs = LasSrpCacheManager.getInstance().getScopeDs();
        filterDs.setFilterParam("fromFilter", "filter");
        // Marks the request as coming from the filter, resets the filter state, then asks for
        // fresh filter data for the view found again here.
        filterDs.resetFilter(false);

        filterDs.requestFilter(findFilterBar(dxRuntimeContext));
      } else if (TextUtils.equals("filterSearch", type)) {
        dxRuntimeContext.getData();
        if (params != null) {
          LasDatasource filterDs = LasSrpCacheManager.getInstance().getScopeDs();
          // As in quickFilter, clicks that arrive while a task is running are ignored completely.
          if (!filterDs.isTaskRunning()) {
            LasSrpFilterView filterBar = findFilterBar(dxRuntimeContext);
            SearchParamImpl filterParam = filterDs.getFilterParam();
            String filterType = params.getString("type");
            String urlKey = params.getString("urlKey");
            // The filter type is stored on the datasource before branching, even for types that
            // change no parameter.
            filterDs.setLasFilterType(filterType);
            // For "single" filters only "1" selects; unlike the other branches, "true" removes the
            // value.
            if ("single".equals(filterType) && !TextUtils.isEmpty(urlKey)) {
              String selected = params.getString("selected");
              String value = params.getString("value");
              if ("1".equals(selected)) {
                filterParam.addParamSetValue(urlKey, value);
              } else {
                filterParam.removeParamSetValue(urlKey, value);
              }
              filterDs.setFilterParam("fromFilter", "filter");
              filterDs.updateFilterItem(filterBar, params);
              AppLogger.log("DXAriseSearchUpdateEven", "single:" + filterParam.getParams().get(urlKey) );
            } else if ("price".equals(filterType) && !TextUtils.isEmpty(urlKey)) {
              // Prices are stored as "start-end". Example: start "10" and end "50" gives "10-50".
              // The key is removed only when both ends are empty.
              String startPrice = params.getString("startPrice");
              String endPrice = params.getString("endPrice");
              String priceRange = startPrice + "-" + endPrice;
              if (TextUtils.isEmpty(startPrice) && TextUtils.isEmpty(endPrice)) {
                filterParam.removeParam(urlKey);
              } else {
                filterParam.setParam(urlKey, priceRange);
              }
              filterDs.setFilterParam("fromFilter", "filter");
              filterDs.updateFilterItem(filterBar, params);
            } else if ("Sort".equalsIgnoreCase(filterType) && !TextUtils.isEmpty(urlKey)) {
              // Sort writes the pair named by "key" and "value" in params. urlKey only has to be
              // non-empty here, and this branch does not refresh the filter item.
              filterParam.setParam(params.getString("key"), params.getString("value"));
            } else if (!"tree".equalsIgnoreCase(filterType) || !"virtualCategory".equalsIgnoreCase(urlKey)) {
              if ("color".equalsIgnoreCase(filterType)) {
                String value = params.getString("value");
                String selected = params.getString("selected");
                if ("1".equals(selected) || "true".equals(selected)) {
                  // Color filters use the filter type "color" itself as the parameter key, not
                  // urlKey.
                  filterParam.addParamSetValue(filterType, value);
                } else {
                  filterParam.removeParamSetValue(filterType, value);
                }
                filterDs.updateFilterItem(filterBar, params);
              } else if ("normal".equalsIgnoreCase(filterType)) {
                String value = params.getString("value");
                String selected = params.getString("selected");
                if ("1".equals(selected) || "true".equals(selected)) {
                  filterParam.addParamSetValue(urlKey, value);
                } else {
                  filterParam.removeParamSetValue(urlKey, value);
                }
                filterDs.updateFilterItem(filterBar, params);
              } else if ("tab".equalsIgnoreCase(urlKey)) {
                String value = params.getString("value");
                String selected = params.getString("selected");
                // Selecting appends the value to whatever is stored without checking for
                // duplicates. Example: "a" plus "b" gives "a,b", and "a" plus "a" gives "a,a".
                if ("1".equals(selected) || "true".equals(selected)) {
                  if (filterParam.containsKey(urlKey)) {
                    String paramValue = filterParam.getParamValue(urlKey);
                    value = paramValue + "," + value;
                  }
                  filterParam.setParam(urlKey, value);
                } else if (!filterParam.containsKey(urlKey) || filterParam.getParamValue(urlKey) == null) {
                  filterParam.removeParam(urlKey);
                } else {
                  String currentValue = filterParam.getParamValue(urlKey);
                  Objects.requireNonNull(currentValue);
                  // This is a substring check, so it can match inside a longer part. The
                  // exact-part removal below then decides what is kept.
                  if (currentValue.contains(value)) {
                    String remainingValue = filterParam.getParamValue(urlKey);
                    if (remainingValue != null) {
                      // Remove every whole comma-separated part equal to the value, so longer
                      // values stay intact. Example: removing "1" from "1,10" leaves "10".
                      StringBuilder kept = new StringBuilder();
                      for (String part : remainingValue.split(",")) {
                        if (!part.equals(value)) {
                          if (kept.length() > 0) {
                            kept.append(",");
                          }
                          kept.append(part);
                        }
                      }
                      remainingValue = kept.toString();
                    }
                    // An empty result removes the key instead of storing an empty string.
                    if (!TextUtils.isEmpty(remainingValue)) {
                      filterParam.setParam(urlKey, remainingValue);
                    } else {
                      filterParam.removeParam(urlKey);
                    }
                  } else {
                    // When the value does not occur in the stored string at all, the whole key is
                    // removed.
                    filterParam.removeParam(urlKey);
                  }
                }
                filterDs.updateFilterItem(filterBar, params);
              } else if ("size".equalsIgnoreCase(urlKey)) {
                String value = params.getString("value");
                String selected = params.getString("selected");
                String categoryId = params.getString("categoryId");
                String currentValue = filterParam.getParamValue(urlKey);
                // As elsewhere, "1" or "true" means select.
                boolean add = "1".equals(selected) || "true".equals(selected);
                if (!TextUtils.isEmpty(currentValue) && !TextUtils.isEmpty(categoryId)) {
                  // The stored value starts with the category id the sizes belong to
                  String storedCategoryId = currentValue.split(",")[0];
                  if (categoryId.equals(storedCategoryId)) {
                    // Same category and selecting appends the size. Example: "12,S" plus "M" gives
                    // "12,S,M".
                    if (add) {
                      value = currentValue + "," + value;
                    } else {
                      // Deselecting removes every whole size after the leading category id that
                      // equals the value, so the category id and longer sizes stay. Example:
                      // "12,S,M" with value "M" becomes "12,S", "12,4,40" with value "4" becomes
                      // "12,40", while "12,S" with value "12" stays unchanged.
                      StringBuilder kept = new StringBuilder(storedCategoryId);
                      String[] parts = currentValue.split(",");
                      for (int i = 1; i < parts.length; i++) {
                        if (!parts[i].equals(value)) {
                          kept.append(",").append(parts[i]);
                        }
                      }
                      value = kept.toString();
                    }
                    filterParam.setParam(urlKey, value);
                  } else if (!add) {
                    filterParam.removeParam(urlKey);
                  } else {
                    filterParam.setParam(urlKey, categoryId + "," + value);
                  }
                } else if (!add) {
                  filterParam.removeParam(urlKey);
                } else {
                  filterParam.setParam(urlKey, categoryId + "," + value);
                }
                filterDs.updateFilterItem(filterBar, params);
              }
            } else {
              String value = params.getString("value");
              // The "params" entry holds a JSON string of extra business parameters. It is edited
              // alongside filterParam so that url_key and cate_path match in both places.
              SearchParam.Param param = filterParam.getParams().get("params");
              JSONObject bizParams;
              if (param != null && !TextUtils.isEmpty(param.getValue())) {
                try {
                  bizParams = JSON.parseObject(param.getValue());
                } catch (Exception e) {
                  Logger.e("DXAriseSearchUpdateEven", CountryUtils.buildErrorMessage("filterSearch ", e));
                  bizParams = new JSONObject();
                }
              } else {
                bizParams = new JSONObject();
              }
              // An empty value falls back to the stored "baseUrlKey". If that is empty too,
              // url_key is removed from both places.
              if (TextUtils.isEmpty(value)) {
                String baseUrlKey = filterParam.getParamValue("baseUrlKey");
                if (TextUtils.isEmpty(baseUrlKey)) {
                  filterParam.removeParam("url_key");
                  bizParams.remove("url_key");
                } else {
                  filterParam.setParam("url_key", baseUrlKey);
                  bizParams.put("url_key", baseUrlKey);
                }
              } else {
                filterParam.setParam("url_key", value);
                bizParams.put("url_key", value);
              }
              String routeId = params.getString("routeId");
              // A non-empty routeId becomes cate_path. Without one, any earlier cate_path is
              // cleared, so a stale category path is not sent.
              if (!TextUtils.isEmpty(routeId)) {
                filterParam.setParam("cate_path", routeId);
                bizParams.put("cate_path", routeId);
              } else {
                filterParam.removeParam("cate_path");
                bizParams.remove("cate_path");
              }
              // The edited JSON is stored back as a string, then the source is tagged as the
              // filter and the filter item is refreshed.
              filterDs.setFilterParam("params", bizParams.toJSONString());
              filterDs.setFilterParam("fromFilter", "filter");
              filterDs.updateFilterItem(filterBar, params);
            }
            // After any change except one on the "tab" key, the parameters of the active sort bar
            // widgets are copied into the filter parameters, so the filter request keeps the
            // current sort choice.
            if (filterDs.getTotalSearchResult() != null && !"tab".equalsIgnoreCase(urlKey)) {
              LasSrpSortBarBean sortBarBean = (LasSrpSortBarBean) filterDs.getTotalSearchResult().getMod("sortBar");
              if (sortBarBean != null) {
                JSONObject module = sortBarBean.module;
                if (module != null) {
                  JSONObject widgets = module.getJSONObject("widgetsV2");
                  // Collect the parameters of all active sort bar widgets
                  HashMap<String, String> activeParams = new HashMap<>();
                  if (widgets != null) {
                    try {
                      Set<String> widgetKeys = widgets.keySet();
                      if (!widgetKeys.isEmpty()) {
                        for (String widgetKey : widgetKeys) {
                          JSONObject widget = widgets.getJSONObject(widgetKey);
                          // A widget counts only if it has both "data" and "event" and its
                          // isActive is Boolean.TRUE. A missing or false flag skips it.
                          if (widget != null && widget.containsKey("data") && widget.containsKey("event")) {
                            Boolean active = widget.getJSONObject("data").getBoolean("isActive");
                            if (Boolean.TRUE.equals(active)) {
                              JSONObject event = widget.getJSONObject("event");
                              if (event != null && event.containsKey("parameters")) {
                                JSONObject eventParams = event.getJSONObject("parameters");
                                if (eventParams != null) {
                                  for (String paramKey : eventParams.keySet()) {
                                    // Values for a key shared by several active widgets are joined
                                    // with commas in key-set order. Example: two active widgets
                                    // with sort "price" and sort "new" give sort "price,new".
                                    activeParams.put(paramKey, activeParams.containsKey(paramKey) ? activeParams.get(paramKey) + "," + eventParams.getString(paramKey) : eventParams.getString(paramKey));
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    } catch (Exception e) {
                      // A failure partway through is logged. Pairs collected before it stay in the
                      // map and are still applied below.
                      v_2.c(e, UtTrackHelper.startBuilder("add:"), "DXAriseSearchUpdateEven");
                    }
                  }
                  // Each collected pair overwrites any value the branches above stored under the
                  // same key.
                  for (String paramKey : activeParams.keySet()) {
                    filterParam.setParam(paramKey, activeParams.get(paramKey));
                  }
                }
              }
            }
            // The source status is set before the request so that it is in place when the filter
            // request is made.
            SearchSourceManager.updateFromStatus( SearchSourceManager.sourceStatus.filterFrom );
            filterDs.requestFilter(findFilterBar(dxRuntimeContext));
          }
        }
      } else if (TextUtils.equals("closeSubcategoryPage", type)) {
        // Closes the page only when the context is an Activity, using the normal back handling.
        if (dxRuntimeContext != null && (dxRuntimeContext.getContext() instanceof Activity)) {
          ((Activity) dxRuntimeContext.getContext()).onBackPressed();
        }
      } else if (TextUtils.equals("navigateToSubNavigation", type)) {
        // The "animTitleView" tag is set on the title view when the transition starts. While a
        // view with that tag is found under the root view, further taps do nothing, which blocks a
        // second navigation during the fade.
        if (params != null && dxRuntimeContext != null && dxRuntimeContext.getContext() != null && dxRuntimeContext.getRootView() != null && dxRuntimeContext.getRootView().findViewWithTag("animTitleView") == null) {
          String title = params.getString("title");
          String recordId = params.getString("recordId");
          String itemImg = params.getString("itemImg");
          String spm = params.getString("spm");
          Bundle bundle = new Bundle();
          // Optional values are put into the bundle only when non-empty, and spm travels under the
          // key "spm-url".
          if (!TextUtils.isEmpty(title)) {
            bundle.putString("title", title);
          }
          if (!TextUtils.isEmpty(recordId)) {
            bundle.putString("recordId", recordId);
          }
          if (!TextUtils.isEmpty(itemImg)) {
            bundle.putString("itemImg", itemImg);
          }
          if (!TextUtils.isEmpty(spm)) {
            bundle.putString("spm-url", spm);
          }
          bundle.putBoolean("closeAnim", true);
          Dragon dragon = Dragon.fromUrl(dxRuntimeContext.getContext(), "marketapp://native.m.market.example/subcategory");
          // The popup animations are set on the first Dragon, while the extras and the shared
          // element go on the object returned by thenExtra(), which is also the one started.
          dragon.transitionAnim(R.anim.las_popup_enter_anim, R.anim.las_popup_exit_anim);
          Dragon extraDragon = (Dragon) dragon.thenExtra();
          extraDragon.putExtras(bundle);
          // Type 0 asks for the view of an image child. When found, it becomes the shared element
          // of the transition.
          View imageView = findReferenceView(dxRuntimeContext.getWidgetNode(), 0);
          if (imageView != null) {
            extraDragon.setSharedElement(imageView);
          }
          View titleView = findReferenceView(dxRuntimeContext.getWidgetNode(), 1);
          // With a text child, its view fades out over 125 ms, and the start of the Dragon is
          // posted on that view after the same 125 ms, so navigation follows the fade. Without
          // one, the Dragon starts at once.
          if (titleView instanceof TextView) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(125L);
            titleView.setTag("animTitleView");
            alphaAnimation.setAnimationListener(new AlphaHideListener(titleView));
            titleView.startAnimation(alphaAnimation);
            titleView.postDelayed(new DragonStartRunnable( extraDragon), 125L);
          } else {
            extraDragon.start();
          }
        }
      } else {
        // openFilter, clearSAPHistories, clickSAPHistory and viewMoreClick only pick an intent and
        // fall through to the shared broadcast at the end. popularSearch, keepbuyingItemClick and
        // any unknown type return before that broadcast.
        Intent intent;
        if (TextUtils.equals("openFilter", type)) {
          intent = new Intent(dxRuntimeContext.getContext() + "lasQuickFilterAction");
          if (params != null) {
            intent.putExtra("data", params.toJSONString());
          }
        } else if (TextUtils.equals("popularSearch", type)) {
          if (params == null) {
            return;
          }
          // Builds the search result link step by step. Each query parameter is added only when
          // its value is present, except spm, which is always added.
          Uri.Builder uriBuilder = Uri.parse("marketapp://native.m.market.example/searchresult").buildUpon();
          String query = params.getString("query");
          String index = params.getString("index");
          String clickTrackInfo = params.getString("clickTrackInfo");
          if (!TextUtils.isEmpty(query)) {
            uriBuilder.appendQueryParameter("q", query);
            // The query is saved to search history before navigating.
            new HistoryStateStore("").saveHistoryItem(new SearchHistoryBean(query));
          }
          if (!TextUtils.isEmpty(clickTrackInfo)) {
            uriBuilder.appendQueryParameter("clickTrackInfo", clickTrackInfo);
          }
          // The template named "arise_biz_search_popular" uses the current scene tag as src, and
          // adds none when that tag is empty. Every other template uses "nr_pop".
          if ("arise_biz_search_popular".equals(dxRuntimeContext.getDxTemplateItem().name)) {
            if (!TextUtils.isEmpty(LasSapModule.getSceneTag())) {
              String sceneTag = LasSapModule.getSceneTag();
              uriBuilder.appendQueryParameter("src", sceneTag);
            }
          } else {
            uriBuilder.appendQueryParameter("src", "nr_pop");
          }
          if (LasSapModule.getBizParams() != null) {
            // The business parameters string is parsed and serialized again before being added as
            // "params".
            uriBuilder.appendQueryParameter("params", JSON.parseObject(LasSapModule.getBizParams()).toString());
          }
          uriBuilder.appendQueryParameter("spm", "a2a4p.search.pop_search." + index);
          Dragon dragon = Dragon.fromUrl(dxRuntimeContext.getContext(), uriBuilder.build().toString());
          // If the current activity was started with the "needFinish" extra set to true, the new
          // screen is opened with FLAG_ACTIVITY_CLEAR_TOP.
          if ((dxRuntimeContext.getContext() instanceof Activity) && ((Activity) dxRuntimeContext.getContext()).getIntent().getExtras() != null && ((Activity) dxRuntimeContext.getContext()).getIntent().getExtras().getBoolean("needFinish", false)) {
            dragon.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          }
          // The source status depends on which page the click came from. Other contexts leave it
          // unchanged.
          if (dxRuntimeContext.getContext() instanceof SearchActivePageActivity) {
            SearchSourceManager.updateFromStatus("sap_popular");
          } else if (dxRuntimeContext.getContext() instanceof SearchResultActivity) {
            SearchSourceManager.updateFromStatus("nr_srp_popular");
          }
          dragon.start();
          return;
        } else if (TextUtils.equals("clearSAPHistories", type)) {
          intent = new Intent(dxRuntimeContext.getContext() + "clearAllHistory");
        } else if (TextUtils.equals("clickSAPHistory", type)) {
          // The source status is set before the broadcast is built, and the clicked history entry
          // travels as JSON when params exist.
          SearchSourceManager.updateFromStatus("sap_history");
          intent = new Intent(dxRuntimeContext.getContext() + "itemHistory");
          if (params != null) {
            intent.putExtra("data", params.toJSONString());
          }
        } else if (TextUtils.equals("viewMoreClick", type)) {
          intent = new Intent(dxRuntimeContext.getContext() + "gotoKeepbuyingTab");
        } else {
          // Without hrefLink there is nothing to open, so the event ends without a broadcast.
          if (TextUtils.equals("keepbuyingItemClick", type) && params != null) {
            String hrefLink = params.getString("hrefLink");
            if (TextUtils.isEmpty(hrefLink)) {
              return;
            }
            Uri uri = Uri.parse(hrefLink);
            String from = params.getString("from");
            String spm = params.getString("spm");
            Dragon dragon = Dragon.fromUrl(dxRuntimeContext.getContext(), uri.toString());
            if (!TextUtils.isEmpty(from)) {
              dragon.appendQueryParameter("from", from);
            }
            // spm is appended whether or not it is present. from is added only when non-empty.
            dragon.appendQueryParameter("spm", spm);
            // When business parameters exist, src and sub_src are added to the link and are also
            // copied, together with from, into a JSON object sent as "params".
            if (LasSapModule.getBizParams() != null) {
              JSONObject bizParams = JSON.parseObject(LasSapModule.getBizParams());
              JSONObject forwardedParams = new JSONObject();
              if (bizParams != null) {
                dragon.appendQueryParameter("src", bizParams.getString("src"));
                dragon.appendQueryParameter("sub_src", bizParams.getString("sub_src"));
                forwardedParams.put("src", bizParams.getString("src"));
                forwardedParams.put("sub_src", bizParams.getString("sub_src"));
              }
              forwardedParams.put("from", from);
              dragon.appendQueryParameter("params", forwardedParams.toJSONString());
            }
            if ((dxRuntimeContext.getContext() instanceof Activity) && ((Activity) dxRuntimeContext.getContext()).getIntent().getExtras() != null && ((Activity) dxRuntimeContext.getContext()).getIntent().getExtras().getBoolean("needFinish", false)) {
              dragon.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            dragon.start();
          }
          return;
        }
        // Shared send for the intent-only branches, using the same context-keyed action form as
        // the broadcasts above.
        LocalBroadcastManager.getInstance(dxRuntimeContext.getContext()).sendBroadcast(intent);
      }
    }
  }

  // childType 0 looks for the view of an image child, any other value for the view of a text child
  private static View findReferenceView(DXWidgetNode node, int childType) {
    // Scans only direct children of the matching kind that have a reference node. The first such
    // child ends the search: its live view is returned, or, if its weak reference is empty, the
    // result of searching that child's own children, even when that result is null, so later
    // siblings are not checked.
    if (node != null && node.getChildrenCount() > 0) {
      for (DXWidgetNode child : node.getChildren()) {
        if (childType == 0) {
          if (child instanceof DXImageWidgetNode) {
            DXWidgetNode referenceNode = child.getReferenceNode();
            if (referenceNode != null) {
              View view = referenceNode.getWRView().get();
              if (view != null) {
                return view;
              }
              return findReferenceView(child, childType);
            }
          } else {
            continue;
          }
        } else if (child instanceof DXTextViewWidgetNode) {
          DXWidgetNode referenceNode = child.getReferenceNode();
          if (referenceNode != null) {
            View view = referenceNode.getWRView().get();
            if (view != null) {
              return view;
            }
            return findReferenceView(child, childType);
          } else {
            continue;
          }
        } else {
          continue;
        }
      }
    }
    return null;
  }

  /**
   * Empty override; this handler does all of its work in b.
   */
  @Override
  public final void a(Object[] args, DXRuntimeContext runtimeContext) {
  }

  // Walks up the view hierarchy to the filter view stored as a tag
  private static LasSrpFilterView findFilterBar(DXRuntimeContext runtimeContext) {
    // The search starts at the root view's parent, not the root view itself, and stops when the
    // parent chain reaches a parent that is not a View. It returns null when there is no root view
    // or no ancestor carries the filter view as its tag.
    if (runtimeContext.getRootView() != null) {
      ViewParent parent = runtimeContext.getRootView().getParent();
      while (parent instanceof View) {
        Object tag = ((View) parent).getTag();
        if (tag instanceof LasSrpFilterView) {
          return (LasSrpFilterView) tag;
        }
        parent = parent.getParent();
      }
    }
    return null;
  }

  /**
   * Every item gets title set to the given key, but only items whose value equals the clicked
   * value get the new selection. Example: items "a" and "b" with value "b" and isSelected false
   * leave "a" as it was and deselect "b". A null list is ignored.
   */
  private static void markSelected(ArrayList<FilterItemKVBean> items, boolean isSelected, String title, String value) {
    if (items != null) {
      for (FilterItemKVBean item : items) {
        item.title = title;
        if (TextUtils.equals(item.value, value)) {
          item.isSelected = isSelected;
        }
      }
    }
  }

}
